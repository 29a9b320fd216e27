// Stand-in for androidx.credentials CreatePasswordResponse (R8 name e0.f_2).
package e0

class f_2 : c_2()
