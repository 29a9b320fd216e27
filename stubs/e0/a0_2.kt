// Stand-in for androidx.credentials PasswordCredential (R8 name e0.a0_2; h = id, i = password).
package e0

class a0_2(val h: String, val i: String) : android.support.v4.media.session.a_2()
