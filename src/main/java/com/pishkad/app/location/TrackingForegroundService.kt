/*
 * Runs as a started foreground service whose only work is an ongoing low-importance notification.
 * start() copies the title, text and channel name from a LocationConfig into the intent.
 * onStartCommand builds the notification from those extras and moves the service to the
 * foreground. The service cannot be bound, and onDestroy removes the notification.
 */
package com.pishkad.app.location

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.location.LocationConfig

// Keeps location tracking alive in the foreground with an ongoing notification.
class TrackingForegroundService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra gives an empty title or text.
        val title = intent?.getStringExtra("title") ?: ""
        val text = intent?.getStringExtra("text") ?: ""
        // A channel name that is missing or blank falls back to "Location tracking".
        val channelName = intent?.getStringExtra("channelName").orEmpty().ifBlank { "Location tracking" }
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist from API 26. Creating a channel with an existing id does
            // not add a second one.
            val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION") Notification.Builder(this)
        }
        // An application icon of 0 means none is set, and a notification needs a small icon, so a
        // system location icon is used instead.
        val icon = applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_menu_mylocation
        val notification = builder.setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(icon)
            .setOngoing(true)
            .build()
        // A repeated start re-posts the notification under the same id with the new text.
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the location foreground-service type is declared with startForeground.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // If the process is killed, the system does not recreate the service until a new start
        // arrives.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Removes the notification together with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "location_tracking"
        private const val NOTIFICATION_ID = 1

        // Exceptions from starting the service propagate; the caller reports them as FOREGROUND_DENIED.
        @JvmStatic
        fun start(ctx: Context, config: LocationConfig) {
            val intent = Intent(ctx, TrackingForegroundService::class.java)
                .putExtra("title", config.notificationTitle)
                .putExtra("text", config.notificationText)
                .putExtra("channelName", config.notificationChannelName)
            // From API 26, a service started with startForegroundService must call startForeground
            // soon after. onStartCommand does this on every start.
            if (Build.VERSION.SDK_INT >= 26) ctx.startForegroundService(intent) else ctx.startService(intent)
        }
    }
}
