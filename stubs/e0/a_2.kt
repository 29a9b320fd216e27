// Stand-in for androidx.credentials ClearCredentialStateRequest (R8 name e0.a_2).
package e0

class a_2
