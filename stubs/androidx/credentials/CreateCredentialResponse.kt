// Stand-in for androidx.credentials CreateCredentialResponse.
package androidx.credentials

abstract class CreateCredentialResponse
