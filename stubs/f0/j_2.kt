// Stand-in for androidx.credentials NoCredentialException (R8 name f0.j_2).
package f0

class j_2(message: String? = null) : h_2("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", message)
