/*
 * Holds what the credential actions share: a CredentialBridge on the given context, the current
 * activity and a main-looper Handler. The activity is null until it is set. fetchCredentials asks
 * only for a password credential. fetchAccounts returns the names of the accounts visible to the
 * app.
 */
package app.credentials

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import credentials.bridge.CredentialBridge
import messages.GetRequest
import messages.GetResponse
import messages.PasswordOption

class CredentialService(val mContext: Context) : CredentialTarget {
    val credentialManager = CredentialBridge(mContext)
    var activity: Activity? = null
    val handler = Handler(Looper.getMainLooper())

    suspend fun fetchCredentials(): GetResponse =
        credentialManager.getCredential(activity, GetRequest(passwordOption = PasswordOption()))

    fun fetchAccounts(): List<String> = AccountManager.get(mContext).accounts.map { it.name }
}
