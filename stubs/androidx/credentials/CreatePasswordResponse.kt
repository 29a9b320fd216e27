// Stand-in for androidx.credentials CreatePasswordResponse.
package androidx.credentials

class CreatePasswordResponse : CreateCredentialResponse()
