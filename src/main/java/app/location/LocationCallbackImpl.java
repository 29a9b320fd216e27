/*
 * Receives fused location callbacks and forwards them to LocationTracker. Each fix in a result
 * goes to dispatchFix, and each availability change becomes a boolean for dispatchAvailability. An
 * unavailable status is passed on as unavailable only when a LocationManager can be obtained and
 * it reports location off. Otherwise it is passed on as available, which includes the case where
 * no context or manager exists.
 */
package app.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import compat.LocationCompat;
import core.LocationManagerHelper;
import updates.LocationUpdateCallback;

public final class LocationCallbackImpl extends LocationUpdateCallback {
    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        availability.getClass();
        Handler handler = LocationTracker.mainHandler;
        boolean available = true;
        // An unavailable status only counts when location is switched off on the device.
        if (availability.locationStatus >= 1000) {
            Context context = LocationTracker.context;
            Object service = context != null ? context.getSystemService("location") : null;
            LocationManager manager = service instanceof LocationManager ? (LocationManager) service : null;
            if (manager != null) {
                int compatVersion = LocationCompat.version;
                // From API 28 the system-wide location switch decides. Before that, location
                // counts as on when either the network or the gps provider is enabled.
                boolean enabled = Build.VERSION.SDK_INT >= 28 ? LocationManagerHelper.isLocationEnabled(manager)
                        : manager.isProviderEnabled("network") || manager.isProviderEnabled("gps");
                available = enabled;
            }
        }
        LocationTracker.dispatchAvailability(available);
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        locationResult.getClass();
        // Fixes are dispatched in the order the result lists them, and none are filtered here.
        for (Location location : locationResult.locations) {
            Handler handler = LocationTracker.mainHandler;
            location.getClass();
            LocationTracker.dispatchFix(location);
        }

    }
}
