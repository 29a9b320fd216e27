// Stand-in for androidx.credentials PrepareGetCredentialResponse.PendingGetCredentialHandle: holds the request.
package e0

class PendingGetCredentialHandle(val request: w)
