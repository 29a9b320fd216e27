// Stand-in for androidx.credentials PublicKeyCredential (R8 name e0.g0_2; h = authenticationResponseJson).
package e0

class g0_2(val h: String) : android.support.v4.media.session.a_2()
