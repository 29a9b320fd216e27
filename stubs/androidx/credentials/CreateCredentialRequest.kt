// Stand-in for androidx.credentials CreateCredentialRequest.
package androidx.credentials

abstract class CreateCredentialRequest
