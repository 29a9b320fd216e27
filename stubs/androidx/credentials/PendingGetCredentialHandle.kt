// Stand-in for androidx.credentials PrepareGetCredentialResponse.PendingGetCredentialHandle: holds the request.
package androidx.credentials

class PendingGetCredentialHandle(val request: GetCredentialRequest)
