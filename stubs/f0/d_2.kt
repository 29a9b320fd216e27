// Stand-in for androidx.credentials CreateCredentialException (R8 name f0.d_2).
package f0

open class d_2(private val type: String, message: String?) : Exception(message) {
    fun a(): String = type
}
