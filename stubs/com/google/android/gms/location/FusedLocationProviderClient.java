// Stand-in for Play services' FusedLocationProviderClient (relays platform LocationManager updates).
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.internal.LocationClientImpl;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import gmsstandin.PlayServicesHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import updates.LocationUpdateCallback;

public class FusedLocationProviderClient extends GoogleApi {
    public static final Api API = new Api("LocationServices.API", LocationClientImpl::new);
    private final Map<LocationUpdateCallback, Relay> relays = new HashMap<>();

    public FusedLocationProviderClient(Context context, Activity activity, Api api, api.Options options,
            api.ClientSettings settings) {
        super(context, activity, api, options, settings);
    }

    public Task requestLocationUpdates(LocationRequest request, LocationUpdateCallback callback, Looper looper) {
        TaskCompletionSource source = new TaskCompletionSource();
        if (!available(source)) {
            return source.getTask();
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Relay old = relays.remove(callback);
        if (old != null) {
            manager.removeUpdates(old);
        }
        Relay relay = new Relay(callback);
        relays.put(callback, relay);
        String provider = PlayServicesHost.provider(manager, request.priority);
        boolean enabled = manager.isProviderEnabled(provider);
        new Handler(looper).post(() -> callback.onLocationAvailability(new LocationAvailability(enabled ? 0 : 1000)));
        // Only provider, minimum time and distance reach the platform; Play services also honours
        // a request's update count and duration limits.
        manager.requestLocationUpdates(provider, PlayServicesHost.minTime(request), request.minUpdateDistanceMeters,
                relay, looper);
        source.setResult(null);
        return source.getTask();
    }

    public Task removeLocationUpdates(LocationUpdateCallback callback) {
        Relay relay = relays.remove(callback);
        if (relay != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(relay);
        }
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(null);
        return source.getTask();
    }

    private static final class Relay implements LocationListener {
        private final LocationUpdateCallback callback;

        Relay(LocationUpdateCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location fix) {
            // Delivers each fix alone; Play services may batch several fixes into one result.
            callback.onLocationResult(new LocationResult(List.of(fix)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(0));
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(1000));
        }
    }
}
