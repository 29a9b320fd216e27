// Stand-in for androidx.credentials CredentialManager: hands each call to LocalCredentialService.
package androidx.credentials

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.exceptions.ClearCredentialException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The context is ignored here; androidx builds the manager through
 * CredentialManager.create(context).
 */
class CredentialManager(context: Context) {
    suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse = LocalCredentialService.create(context, request)

    suspend fun clearCredentialState(request: ClearCredentialStateRequest) = suspendCancellableCoroutine<Unit> { cont ->
        val signal = CancellationSignal()
        cont.invokeOnCancellation { signal.cancel() }
        LocalCredentialService.clear(signal, object : CredentialManagerCallback<Any?, ClearCredentialException> {
            override fun onResult(result: Any?) = cont.resume(Unit)

            override fun onError(e: ClearCredentialException) = cont.resumeWithException(e)
        })
    }

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse = LocalCredentialService.get(context, request)

    suspend fun getCredential(context: Context, handle: PendingGetCredentialHandle): GetCredentialResponse =
        LocalCredentialService.get(context, handle.request)

    /**
     * Authentication results are always false and remote results null here; androidx reads both
     * from the platform response.
     */
    suspend fun prepareGetCredential(request: GetCredentialRequest): PrepareGetCredentialResponse =
        PrepareGetCredentialResponse(PendingGetCredentialHandle(request), LocalCredentialService.typesWithCandidates(request), { false }, null)
}
