/*
 * Builds a package: URI for this app and starts the chosen settings screen with it.
 */
package app.credentials

import android.content.Intent
import android.net.Uri

// Opens the credential-provider settings (mode 0) or the app-details settings (any other mode).
class ServiceRunnable(private val service: CredentialService, private val mode: Int) : Runnable {
    override fun run() {
        val action = if (mode == 0) "android.settings.CREDENTIAL_PROVIDER" else "android.settings.APPLICATION_DETAILS_SETTINGS"
        val intent = Intent(action, Uri.parse("package:" + service.mContext.packageName))
        val activity = service.activity
        // Started from the activity, the screen opens in that activity's task. Started from the
        // application context, it needs FLAG_ACTIVITY_NEW_TASK.
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            service.mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
