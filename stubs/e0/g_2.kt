// Stand-in for androidx.credentials CreatePublicKeyCredentialRequest (R8 name e0.g_2).
package e0

class g_2(
    val requestJson: String,
    clientDataHash: ByteArray?,
    preferImmediatelyAvailable: Boolean,
    val origin: String?,
) : b_2()
