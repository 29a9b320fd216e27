// Stand-in for androidx.credentials CreateCredentialResponse (R8 name e0.c_2).
package e0

abstract class c_2
