// Stand-in for androidx.credentials GetCredentialResponse (its R8 name does not appear in the code).
package e0

class GetCredentialResponse(val a: android.support.v4.media.session.a_2)
