// Stand-in for androidx.credentials CreatePasswordRequest (R8 name e0.e_2).
package e0

class e_2(
    val id: String,
    val password: String,
    origin: String?,
    preferImmediatelyAvailable: Boolean,
    isAutoSelectAllowed: Boolean,
) : b_2()
