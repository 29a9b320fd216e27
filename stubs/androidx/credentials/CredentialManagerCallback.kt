// Stand-in for androidx.credentials CredentialManagerCallback.
package androidx.credentials

interface CredentialManagerCallback<R, E> {
    fun onResult(result: R)

    fun onError(e: E)
}
