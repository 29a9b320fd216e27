// Stand-in for androidx.credentials GetPublicKeyCredentialOption.
package androidx.credentials

/**
 * clientDataHash is dropped here, whereas androidx keeps it on the option.
 */
class GetPublicKeyCredentialOption(val requestJson: String, clientDataHash: ByteArray?) :
    CredentialOption("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL")
