// Stand-in for androidx.credentials ClearCredentialException.
package androidx.credentials.exceptions

class ClearCredentialException(message: String? = null) : Exception(message) {
    /**
     * The type is fixed to unknown here, whereas in androidx each subclass gives its own type.
     */
    @JvmField
    val type: String = "android.credentials.ClearCredentialStateException.TYPE_UNKNOWN"
}
