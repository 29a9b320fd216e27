// Stand-in for androidx.credentials NoCredentialException.
package androidx.credentials.exceptions

class NoCredentialException(message: String? = null) : GetCredentialException("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", message)
