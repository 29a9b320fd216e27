// Stand-in for androidx.credentials GetCredentialRequest (R8 name e0.w), taken as the bridge calls it.
package e0

class w(val credentialOptions: List<CredentialOption>, val origin: String?, preferImmediatelyAvailable: Boolean)
