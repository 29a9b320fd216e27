// Stand-in for androidx.credentials GetCredentialResponse.
package androidx.credentials

class GetCredentialResponse(val credential: android.support.v4.media.session.a_2)
