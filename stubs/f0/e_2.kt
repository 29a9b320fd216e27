// Stand-in for the other androidx.credentials create exceptions, merged by R8 into f0.e_2 (kind = merged-class id, 3 = unknown).
package f0

class e_2(message: String?, val kind: Int) : d_2("android.credentials.CreateCredentialException.TYPE_UNKNOWN", message)
