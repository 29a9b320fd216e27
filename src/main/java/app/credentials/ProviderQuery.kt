/*
 * Asks the package manager, with no flags, for services handling the credential provider action,
 * and returns their package names in result order.
 */
package app.credentials

import android.content.Context
import android.content.Intent

// Packages of the installed credential provider services.
class ProviderQuery(private val context: Context) {
    fun query(): List<String> =
        context.packageManager.queryIntentServices(Intent("android.service.credentials.CredentialProviderService"), 0)
            .map { it.serviceInfo.packageName }
}
