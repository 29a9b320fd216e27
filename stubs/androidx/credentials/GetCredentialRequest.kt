// Stand-in for androidx.credentials GetCredentialRequest, taken as the bridge calls it.
package androidx.credentials

class GetCredentialRequest(val credentialOptions: List<CredentialOption>, val origin: String?, preferImmediatelyAvailable: Boolean)
