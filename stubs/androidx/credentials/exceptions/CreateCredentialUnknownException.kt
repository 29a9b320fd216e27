// Stand-in for the other androidx.credentials create exceptions, merged by R8 into one class (kind = merged-class id, 3 = unknown).
package androidx.credentials.exceptions

class CreateCredentialUnknownException(message: String?, val kind: Int) : CreateCredentialException("android.credentials.CreateCredentialException.TYPE_UNKNOWN", message)
