// Stand-in for androidx.credentials CredentialOption.
package androidx.credentials

abstract class CredentialOption(val type: String)
