// Stand-in for androidx.credentials CreateCredentialException.
package androidx.credentials.exceptions

open class CreateCredentialException(val type: String, message: String?) : Exception(message) {
}
