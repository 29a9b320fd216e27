// Stand-in for androidx.credentials ClearCredentialException (R8 name f0.a_2).
package f0

class a_2(message: String? = null) : Exception(message) {
    @JvmField
    val j: String = "android.credentials.ClearCredentialStateException.TYPE_UNKNOWN"
}
