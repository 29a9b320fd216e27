// Stand-in for the other androidx.credentials get exceptions, merged by R8 into one class (kind = merged-class id, 2 = unknown).
package androidx.credentials.exceptions

class GetCredentialUnknownException(message: String?, val kind: Int) : GetCredentialException("android.credentials.GetCredentialException.TYPE_UNKNOWN", message)
