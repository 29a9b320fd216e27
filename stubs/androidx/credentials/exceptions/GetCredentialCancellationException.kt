// Stand-in for androidx.credentials GetCredentialCancellationException.
package androidx.credentials.exceptions

class GetCredentialCancellationException(message: String? = null) : GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)
