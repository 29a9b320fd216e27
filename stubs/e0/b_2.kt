// Stand-in for androidx.credentials CreateCredentialRequest (R8 name e0.b_2).
package e0

abstract class b_2
