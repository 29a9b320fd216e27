// Stand-in for the other androidx.credentials get exceptions, merged by R8 into f0.i_2 (kind = merged-class id, 2 = unknown).
package f0

class i_2(message: String?, val kind: Int) : h_2("android.credentials.GetCredentialException.TYPE_UNKNOWN", message)
