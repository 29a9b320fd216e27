/*
 * A process-wide singleton that runs location tracking and reports it to a Flutter event sink.
 * start must come first: it stores the application context, checks fine-location permission, and
 * then startRequest picks either the Play services fused client or platform LocationManager
 * providers. It also adds GNSS status and NMEA listeners and, if the config asks for it, a
 * foreground service. update re-applies a changed config, and stop tears everything down and
 * resets state. Fixes passed to dispatchFix are de-duplicated and sent as maps, mixed with NMEA
 * altitude that NmeaListener writes into the shared fields. Availability and error events go out
 * on the same sink.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.pishkad.app.location.TrackingForegroundService
import io.flutter.plugin.common.EventSink

object LocationTracker {
    @JvmField var context: Context? = null
    @JvmField var callback: EventSink? = null
    /**
     * Main-looper handler: GNSS and NMEA callbacks are delivered on it, and the delayed stop is
     * posted to it.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set only after startRequest succeeds in start, so a failed start leaves the tracker inactive
     * and a later update retries through start.
     */
    private var active = false
    @JvmField var request: LocationConfig? = null
    /**
     * Posted by setCallback when the sink goes away, and removed again on re-attach or in stop.
     */
    private val stopRunnable = Runnable {
        stop()
    }
    @JvmField val cancelRunnable = Runnable {
        stop()
    }

    private const val DISABLED_CANCEL_DELAY_MS = 30_000L

    // Platform provider listeners, at most one per chosen provider.
    val listeners = mutableListOf<LocationListener>()
    private var providers: List<String> = emptyList()
    @JvmField var lastLocation: Location? = null

    // GMS fused tracker, used unless the platform path is forced or Play services are missing.
    private var fusedClient: FusedLocationProviderClient? = null
    private var fusedCallback: LocationCallbackImpl? = null

    // Newest fix across both paths.
    @Volatile @JvmField var fixLocation: Location? = null

    /**
     * High-water mark for dispatchFix; Long.MIN_VALUE lets the first fix after start through.
     */
    private var lastElapsedNanos = Long.MIN_VALUE
    @JvmField var lastEventTime = 0L
    /**
     * Null means nothing has been reported yet, so the first dispatchAvailability call always
     * emits.
     */
    var available: Boolean? = null
    private var gnssCallback: SatelliteStatusCallback? = null
    private var nmeaListener: NmeaListener? = null
    var mslAltitude: Double? = null
    /**
     * Times here and in hdopTime are SystemClock.elapsedRealtime milliseconds, written by
     * NmeaListener.
     */
    var mslAltitudeTime = 0L
    @JvmField var hdop: Double? = null
    @JvmField var pdop: Double? = null
    @JvmField var vdop: Double? = null
    @JvmField var hdopTime = 0L

    @Throws(LocationError::class)
    fun start(ctx: Context, config: LocationConfig) {
        // The application context is kept instead of ctx, because this singleton outlives any
        // single caller.
        val appContext = ctx.applicationContext
        context = appContext
        // A second start call on an active tracker acts as an update with the new config.
        if (active) {
            update(config)
            return
        }
        val precise = ContextCompat.checkSelfPermission(
            appContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (precise != PackageManager.PERMISSION_GRANTED) {
            throw LocationError("NO_PERMISSION", "Precise location permission is not granted")
        }
        // Per-session values are cleared so that readings from an earlier session cannot leak into
        // new fixes.
        lastElapsedNanos = Long.MIN_VALUE
        mslAltitude = null
        hdop = null
        pdop = null
        vdop = null
        // Runs before active is set: if it throws NO_PROVIDER or NO_PERMISSION, the tracker stays
        // inactive and request stays unset.
        startRequest(config)
        active = true
        request = config
        val locationManager =
            appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GNSS status and NMEA registration are extras; if a SecurityException hits, tracking goes
        // on without DOP or NMEA altitude.
        try {
            val gnssCallback = SatelliteStatusCallback()
            locationManager.registerGnssStatusCallback(gnssCallback, mainHandler)
            this.gnssCallback = gnssCallback
            val nmeaListener = NmeaListener()
            locationManager.addNmeaListener(nmeaListener, mainHandler)
            this.nmeaListener = nmeaListener
        } catch (_: SecurityException) {
        }
        try {
            // Foreground failures become an error event instead of a throw, so location updates
            // already requested keep running.
            applyForeground(null, config)
        } catch (error: LocationError) {
            dispatchError(error.errorCode, error.message ?: "")
        }
    }

    @Throws(LocationError::class)
    fun update(config: LocationConfig) {
        val ctx = context
        // Without a stored context nothing can happen; with one, an inactive tracker is started
        // fresh.
        if (!active || ctx == null) {
            if (ctx != null) start(ctx, config)
            return
        }
        val previous = request
        request = config
        // Only changes to request fields restart updates. For example, a config that differs only
        // in notificationText skips startRequest and just reapplies the foreground service.
        if (previous == null
            || previous.intervalMs != config.intervalMs
            || previous.minDistanceMeters != config.minDistanceMeters
            || previous.highAccuracy != config.highAccuracy
            || previous.forcePlatform != config.forcePlatform
        ) {
            startRequest(config)
        }
        try {
            applyForeground(previous, config)
        } catch (error: LocationError) {
            dispatchError(error.errorCode, error.message ?: "")
        }
    }

    fun stop() {
        // Pending delayed stops are cancelled first, so they cannot run again after this teardown.
        mainHandler.removeCallbacks(stopRunnable)
        mainHandler.removeCallbacks(cancelRunnable)
        val ctx = context
        if (ctx != null) {
            val client = fusedClient
            val callback = fusedCallback
            // Fused updates are removed through the same callback object that startFused
            // registered.
            if (client != null && callback != null) client.removeLocationUpdates(callback)
            fusedClient = null
            fusedCallback = null
            removeLocationUpdates(ctx)
        }
        if (ctx != null) {
            val locationManager =
                ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            gnssCallback?.let { locationManager.unregisterGnssStatusCallback(it) }
            nmeaListener?.let { locationManager.removeNmeaListener(it) }
            gnssCallback = null
            nmeaListener = null
        }
        // Read before request is cleared below, since it decides whether the foreground service
        // was started.
        val wasForeground = request?.foreground == true
        if (wasForeground && ctx != null) {
            ctx.stopService(Intent(ctx, TrackingForegroundService::class.java))
        }
        active = false
        request = null
        // Reset so the next session's first availability report is emitted even if it matches the
        // last one.
        available = null
    }

    private fun startRequest(config: LocationConfig) {
        val ctx = context ?: return
        try {
            // The fused client is used unless forcePlatform is set or Play services reports
            // anything other than SUCCESS.
            if (!config.forcePlatform
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
                == ConnectionResult.SUCCESS
            ) {
                startFused(ctx, config)
            } else {
                startPlatform(ctx, config)
            }
        } catch (error: SecurityException) {
            throw LocationError(
                "NO_PERMISSION",
                error.message ?: "Location permission was revoked"
            )
        }
    }

    private fun startFused(ctx: Context, config: LocationConfig) {
        // Platform listeners are removed first, so that only one path delivers fixes.
        removeLocationUpdates(ctx)
        // Client and callback are created once and kept across restarts, so that stop can remove
        // that same callback.
        val client = fusedClient ?: LocationServices.getFusedLocationProviderClient(
            ctx
        ).also { fusedClient = it }
        val callback = fusedCallback ?: LocationCallbackImpl().also { fusedCallback = it }
        val priority = if (config.highAccuracy) Priority.PRIORITY_HIGH_ACCURACY
        else Priority.PRIORITY_BALANCED_POWER_ACCURACY
        val request = LocationRequest.Builder(priority, config.intervalMs)
            .setMinUpdateIntervalMillis((config.intervalMs / 2).coerceAtLeast(250L))
            .setMinUpdateDistanceMeters(config.minDistanceMeters)
            .setWaitForAccurateLocation(false)
            .build()
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
            .addOnCompleteListener { }
    }

    private fun startPlatform(ctx: Context, config: LocationConfig) {
        val locationManager =
            ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        removeLocationUpdates(ctx)
        // Fused updates are switched off too, so that a change to forcePlatform does not leave
        // both paths running.
        fusedCallback?.let { fusedClient?.removeLocationUpdates(it) }
        lastLocation = null
        val chosen = selectProviders(locationManager, config)
        if (chosen.isEmpty()) {
            throw LocationError("NO_PROVIDER", "No location provider is enabled")
        }
        chosen.forEachIndexed { index, provider ->
            val interval = if (index == 0) config.intervalMs
            else maxOf(config.intervalMs, 5_000L)
            val listener = LocationChangeListener()
            listeners.add(listener)
            locationManager.requestLocationUpdates(
                provider,
                interval,
                config.minDistanceMeters,
                listener,
                Looper.getMainLooper()
            )
        }
        providers = chosen
    }

    // High accuracy takes GPS plus fused/network; otherwise fused/network alone, or GPS as fallback.
    private fun selectProviders(
        locationManager: LocationManager,
        config: LocationConfig,
    ): ArrayList<String> {
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // The secondary provider is the platform fused provider on API 31+ when it is enabled, or
        // otherwise the network provider.
        val secondary = if (Build.VERSION.SDK_INT >= 31 &&
            locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER)
        ) {
            LocationManager.FUSED_PROVIDER
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LocationManager.NETWORK_PROVIDER
        } else {
            null
        }
        val chosen = ArrayList<String>(2)
        // Cases: high accuracy with GPS on and network on gives [gps, network]; with GPS off it
        // gives [network]. Low accuracy with no secondary but GPS on gives [gps]; with nothing
        // enabled it gives an empty list.
        if (config.highAccuracy) {
            if (gpsEnabled) chosen.add(LocationManager.GPS_PROVIDER)
            if (secondary != null) chosen.add(secondary)
        } else {
            if (secondary != null) {
                chosen.add(secondary)
            } else if (gpsEnabled) {
                chosen.add(LocationManager.GPS_PROVIDER)
            }
        }
        return chosen
    }

    private fun removeLocationUpdates(ctx: Context) {
        // This touches only platform listeners; fused updates are removed separately in stop and
        // startPlatform.
        if (listeners.isEmpty()) return
        val locationManager =
            ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        listeners.forEach { locationManager.removeUpdates(it) }
        listeners.clear()
        providers = emptyList()
    }

    // Drops fixes that are not newer than the last one sent.
    @JvmStatic fun dispatchFix(location: Location) {
        val elapsedNanos = location.elapsedRealtimeNanos
        // Duplicates and out-of-order fixes are dropped. For example, after a fix at 5_000_000_000
        // ns, another at 5_000_000_000 or 4_900_000_000 ns is ignored.
        if (elapsedNanos <= lastElapsedNanos) return
        lastElapsedNanos = elapsedNanos
        fixLocation = location

        val mslNative = if (Build.VERSION.SDK_INT >= 34 &&
            location.hasMslAltitude()
        ) {
            location.mslAltitudeMeters
        } else {
            null
        }
        val hasAltitude = location.hasAltitude()
        val rawAltitude = location.altitude
        val nmeaAltitude = mslAltitude
        // mslAltitudeTime is 0 until NMEA altitude arrives, which makes the age large and rules
        // out the NMEA branch.
        val nmeaAge = SystemClock.elapsedRealtime() - mslAltitudeTime
        // Prefers the platform MSL altitude, then a recent NMEA altitude, then the raw altitude.
        val altitude: Pair<Double, Boolean>? = when {
            // A fix without altitude reports both altitude and altitudeIsMsl as null, even when
            // NMEA altitude exists. For example, with no platform MSL, NMEA altitude 2000 ms old
            // gives (nmea, true), and 4000 ms old gives (raw, false).
            !hasAltitude -> null
            mslNative != null -> mslNative to true
            nmeaAltitude != null && nmeaAge <= 3000L -> nmeaAltitude to true
            else -> rawAltitude to false
        }
        // With no sink attached, the fix still updates fixLocation and the watermark but is not
        // sent anywhere.
        val sink = callback
        sink?.success(
            hashMapOf(
                "type" to "fix",
                "lat" to location.latitude,
                "lon" to location.longitude,
                "accuracy" to if (location.hasAccuracy()) location.accuracy.toDouble() else null,
                "speed" to if (location.hasSpeed()) location.speed.toDouble() else null,
                "speedAccuracy" to if (Build.VERSION.SDK_INT >= 26 &&
                    location.hasSpeedAccuracy()
                ) {
                    location.speedAccuracyMetersPerSecond.toDouble()
                } else {
                    null
                },
                "bearing" to if (location.hasBearing()) location.bearing.toDouble() else null,
                "bearingAccuracy" to if (Build.VERSION.SDK_INT >= 26 &&
                    location.hasBearingAccuracy()
                ) {
                    location.bearingAccuracyDegrees.toDouble()
                } else {
                    null
                },
                "altitude" to altitude?.first,
                "altitudeIsMsl" to altitude?.second,
                "verticalAccuracy" to if (Build.VERSION.SDK_INT >= 26 &&
                    location.hasVerticalAccuracy()
                ) {
                    location.verticalAccuracyMeters.toDouble()
                } else {
                    null
                },
                "timeMs" to location.time,
                "elapsedRealtimeNanos" to elapsedNanos,
                "ageMs" to maxOf(
                    0L,
                    (SystemClock.elapsedRealtimeNanos() - elapsedNanos) / 1_000_000L
                ),
                "provider" to location.provider,
                "isMock" to if (Build.VERSION.SDK_INT >= 31) {
                    location.isMock
                } else {
                    @Suppress("DEPRECATION") location.isFromMockProvider
                },
            )
        )
    }

    @JvmStatic fun setCallback(sink: EventSink?) {
        callback = sink
        // Re-attaching within 30 s cancels the pending stop, so a short unsubscribe does not end
        // tracking.
        mainHandler.removeCallbacks(stopRunnable)
        if (sink == null && active) {
            mainHandler.postDelayed(stopRunnable, DISABLED_CANCEL_DELAY_MS)
        }
    }

    private fun applyForeground(previous: LocationConfig?, next: LocationConfig) {
        val ctx = context ?: return
        val wasForeground = previous?.foreground == true
        if (next.foreground) {
            // previous == null counts as changed, so the first foreground config always starts the
            // service.
            val changed = previous == null
                || previous.notificationTitle != next.notificationTitle
                || previous.notificationText != next.notificationText
            if (!wasForeground || changed) {
                try {
                    TrackingForegroundService.start(ctx, next)
                } catch (error: Exception) {
                    // Any failure to start the service is wrapped as FOREGROUND_DENIED, using the
                    // exception message or else its class name.
                    throw LocationError(
                        "FOREGROUND_DENIED",
                        error.message ?: error.javaClass.simpleName
                    )
                }
            }
        } else if (wasForeground) {
            ctx.stopService(Intent(ctx, TrackingForegroundService::class.java))
        }
    }

    @JvmStatic fun toSample(location: Location): LocationSample =
        LocationSample(
            location.elapsedRealtimeNanos,
            if (location.hasAccuracy()) location.accuracy else null,
            location.provider == LocationManager.GPS_PROVIDER,
        )

    @JvmStatic fun dispatchAvailability(isAvailable: Boolean) {
        // Only changes are reported; repeated calls with the same value send nothing.
        if (available == isAvailable) return
        available = isAvailable
        callback?.success(mapOf("type" to "availability", "available" to isAvailable))
    }

    private fun dispatchError(code: String, message: String) {
        // Errors travel as success events tagged "error" on the same sink as fixes, not through
        // the sink's error channel.
        callback?.success(
            mapOf("type" to "error", "code" to code, "message" to message)
        )
    }
}
