/*
 * Receives platform location updates and drops a fix that arrives soon after the last accepted one
 * with clearly worse accuracy. Any other fix is stored as LocationTracker.lastLocation and
 * dispatched. A provider being switched on or off schedules LocationTracker.cancelRunnable on the
 * main handler 500 ms later.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

public final class LocationChangeListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        location.getClass();
        Handler mainHandler = LocationTracker.mainHandler;
        Location previous = LocationTracker.lastLocation;
        LocationSample currentSample = LocationTracker.toSample(location);
        LocationSample previousSample;
        if (previous != null) {
            previousSample = LocationTracker.toSample(previous);
        } else {
            previousSample = null;
        }

        LocationConfig config = LocationTracker.request;
        long intervalMs = config != null ? config.intervalMs : 0L;
        // A fix that follows the previous one closely is dropped when its accuracy is much worse.
        if (previousSample != null) {
            boolean previousIsGps = previousSample.isGps;
            // The window is three request intervals but at least 10000 ms, and 10000 ms when there
            // is no request. With a 5000 ms interval, fixes within 15000 ms of each other are
            // compared.
            if ((currentSample.elapsedRealtimeNanos - previousSample.elapsedRealtimeNanos) / 1000000L
                    <= Math.max(intervalMs * 3, 10000L)) {
                Float accuracy = currentSample.accuracyMeters;
                // A missing accuracy counts as Float.MAX_VALUE. A fix without accuracy that
                // follows one with accuracy therefore gives a huge delta and is dropped, unless it
                // is a gps fix after a non-gps fix.
                float currentAccuracy = accuracy != null ? accuracy.floatValue() : Float.MAX_VALUE;
                Float previousAccuracy = previousSample.accuracyMeters;
                float accuracyDelta = currentAccuracy
                        - (previousAccuracy != null ? previousAccuracy.floatValue() : Float.MAX_VALUE);
                // When both fixes are gps, or both are non-gps, the new fix is dropped if it is
                // more than 20 m worse. A non-gps fix after a gps fix is kept only if it is at
                // least 15 m better, so 12 m after 5 m (delta 7) is dropped. A gps fix after a
                // non-gps fix is always kept.
                if (currentSample.isGps ? !(accuracyDelta <= 20.0F) && previousIsGps
                        : previousIsGps ? !(accuracyDelta <= -15.0F) : !(accuracyDelta <= 20.0F)) {
                    return;
                }
            }
        }
        // Only accepted fixes become the comparison base, so each fix in a run of dropped ones is
        // compared against the same earlier fix.
        LocationTracker.lastLocation = location;
        LocationTracker.dispatchFix(location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        provider.getClass();
        Handler handler = LocationTracker.mainHandler;
        Runnable providerCheck = LocationTracker.cancelRunnable;
        // Repeated provider changes within the delay trigger a single check.
        handler.removeCallbacks(providerCheck);
        handler.postDelayed(providerCheck, 500L);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        provider.getClass();
        Handler handler = LocationTracker.mainHandler;
        Runnable providerCheck = LocationTracker.cancelRunnable;
        // This uses the same delayed, coalesced check as when a provider is disabled.
        handler.removeCallbacks(providerCheck);
        handler.postDelayed(providerCheck, 500L);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
