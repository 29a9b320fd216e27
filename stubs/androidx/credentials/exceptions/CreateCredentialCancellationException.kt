// Stand-in for androidx.credentials CreateCredentialCancellationException.
package androidx.credentials.exceptions

class CreateCredentialCancellationException(message: String? = null) : CreateCredentialException("android.credentials.CreateCredentialException.TYPE_USER_CANCELED", message)
