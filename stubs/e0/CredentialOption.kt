// Stand-in for androidx.credentials CredentialOption (its R8 name does not appear in the code).
package e0

abstract class CredentialOption(val type: String)
