// Stand-in for androidx.credentials CredentialManager (R8 name e0.n): hands each call to LocalCredentialService.
package e0

import android.content.Context
import android.os.CancellationSignal
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class n(context: Context) {
    suspend fun c(context: Context, request: b_2): c_2 = LocalCredentialService.create(context, request)

    suspend fun b(request: a_2) = suspendCancellableCoroutine<Unit> { cont ->
        val signal = CancellationSignal()
        cont.invokeOnCancellation { signal.cancel() }
        LocalCredentialService.clear(signal, object : m<Any?, f0.a_2> {
            override fun onResult(result: Any?) = cont.resume(Unit)

            override fun a(e: f0.a_2) = cont.resumeWithException(e)
        })
    }

    suspend fun d(context: Context, request: w): GetCredentialResponse = LocalCredentialService.get(context, request)

    suspend fun e(context: Context, handle: PendingGetCredentialHandle): GetCredentialResponse =
        LocalCredentialService.get(context, handle.request)

    suspend fun f(request: w): f0_2 =
        f0_2(PendingGetCredentialHandle(request), LocalCredentialService.typesWithCandidates(request), { false }, null)
}
