// Stand-in for androidx.credentials CredentialManagerCallback (R8 name e0.m; a = onError).
package e0

interface m<R, E> {
    fun onResult(result: R)

    fun a(e: E)
}
