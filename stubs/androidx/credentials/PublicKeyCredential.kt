// Stand-in for androidx.credentials PublicKeyCredential.
package androidx.credentials

class PublicKeyCredential(val authenticationResponseJson: String) : android.support.v4.media.session.a_2()
