// Stand-in for androidx.credentials GetPublicKeyCredentialOption (R8 name e0.z_2).
package e0

class z_2(val requestJson: String, clientDataHash: ByteArray?) :
    CredentialOption("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL")
