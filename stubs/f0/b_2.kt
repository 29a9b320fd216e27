// Stand-in for androidx.credentials CreateCredentialCancellationException (R8 name f0.b_2).
package f0

class b_2(message: String? = null) : d_2("android.credentials.CreateCredentialException.TYPE_USER_CANCELED", message)
