// Stand-in for androidx.credentials CreatePublicKeyCredentialResponse.
package androidx.credentials

class CreatePublicKeyCredentialResponse(val registrationResponseJson: String) : CreateCredentialResponse()
