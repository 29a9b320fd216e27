// Stand-in for androidx.credentials GetCredentialCancellationException (R8 name f0.f_2).
package f0

class f_2(message: String? = null) : h_2("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)
