// Stand-in for androidx.credentials CreatePublicKeyCredentialRequest.
package androidx.credentials

/**
 * clientDataHash and the flag are dropped here, whereas androidx keeps both on the request.
 */
class CreatePublicKeyCredentialRequest(
    val requestJson: String,
    clientDataHash: ByteArray?,
    preferImmediatelyAvailable: Boolean,
    val origin: String?,
) : CreateCredentialRequest()
