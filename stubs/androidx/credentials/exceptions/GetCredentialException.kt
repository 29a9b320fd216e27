// Stand-in for androidx.credentials GetCredentialException.
package androidx.credentials.exceptions

open class GetCredentialException(val type: String, message: String?) : Exception(message) {
}
