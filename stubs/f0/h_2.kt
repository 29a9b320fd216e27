// Stand-in for androidx.credentials GetCredentialException (R8 name f0.h_2).
package f0

open class h_2(private val type: String, message: String?) : Exception(message) {
    fun a(): String = type
}
