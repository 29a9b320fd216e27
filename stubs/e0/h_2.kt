// Stand-in for androidx.credentials CreatePublicKeyCredentialResponse (R8 name e0.h_2; a = registrationResponseJson).
package e0

class h_2(val a: String) : c_2()
