// Stand-in for androidx.credentials CreatePasswordRequest.
package androidx.credentials

/**
 * Origin and the flags are dropped here, whereas androidx keeps them on the request.
 */
class CreatePasswordRequest(
    val id: String,
    val password: String,
    origin: String?,
    preferImmediatelyAvailable: Boolean,
    isAutoSelectAllowed: Boolean,
) : CreateCredentialRequest()
