/*
 * Data classes carry credential requests, responses and errors over the credential channels. Tests
 * compare them by value through data-class equality.
 */
package messages

// Pigeon-style messages of the credential channels.

enum class CredentialKind { PASSWORD, PUBLIC_KEY, UNKNOWN }

/**
 * Which fields are needed depends on type. A password needs id and password, and a passkey needs
 * requestJson. When one is missing, the reply is INVALID_REQUEST.
 */
data class CreateRequest(
    val type: CredentialKind,
    val id: String? = null,
    val password: String? = null,
    val requestJson: String? = null,
    val clientDataHash: ByteArray? = null,
    val origin: String? = null,
    val preferImmediatelyAvailable: Boolean? = null,
    val autoSelectAllowed: Boolean? = null,
)

data class CreateResponse(val kind: CredentialKind, val registrationResponseJson: String? = null)

/**
 * A request with every option null is rejected with INVALID_REQUEST.
 */
data class GetRequest(
    val passwordOption: PasswordOption? = null,
    val publicKeyOptions: List<PublicKeyOption>? = null,
    val origin: String? = null,
    val preferImmediatelyAvailable: Boolean? = null,
)

/**
 * allowedUserIds restricts which stored user ids can match. A password stored under another id
 * gives NO_CREDENTIAL.
 */
data class PasswordOption(val allowedUserIds: List<String>? = null, val autoSelectAllowed: Boolean? = null)

/**
 * Data-class equality compares clientDataHash by array identity, not by content.
 */
data class PublicKeyOption(val requestJson: String, val clientDataHash: ByteArray? = null)

data class GetResponse(
    val kind: CredentialKind,
    val username: String? = null,
    val password: String? = null,
    val authenticationResponseJson: String? = null,
)

/**
 * Each flag is nullable. A prepare reply with only a password option is (true, false, false,
 * false).
 */
data class PrepareResponse(
    val hasPasswordOption: Boolean?,
    val hasPublicKeyOption: Boolean?,
    val hasOtherCredentialOption: Boolean?,
    val hasAuthenticationResults: Boolean?,
)

data class ErrorDetails(val detail: String?)

/**
 * It is a Throwable, so it can be thrown and later turned into [code, message, details].
 */
class CredentialError(val code: String, override val message: String?, val details: Any?) : Throwable(message)
