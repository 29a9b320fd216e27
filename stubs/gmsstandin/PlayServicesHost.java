// Stand-in for the Play services app: in-process service Binders answering the project's calls from plain host state.
package gmsstandin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceSpecificException;
import android.os.SystemClock;

import app.telemetry.TelemetryType;

import blockstore.RestoreRequest;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.LocationReceiver;
import com.google.android.gms.location.internal.ParcelableCodec;

import common.ApiFeature;

import gmsbase.ReportData;

import java.util.ArrayList;
import java.util.List;

public final class PlayServicesHost {
    public static final int HOST_PI_REQUEST = 0x10001;
    public static final int HOST_PI_REMOVE = 0x10002;
    public static ApiFeature[] locationFeatures;
    public static int statusOverride;
    public static boolean orientationProvider;
    public static Bundle restoreStore;
    public static final List<ReportData> telemetryLog = new ArrayList<>();

    static {
        reset();
    }

    public static void reset() {
        locationFeatures = new ApiFeature[]{
                new ApiFeature("location_updates_with_callback", -1, 1L, false),
                new ApiFeature("get_last_location_with_request", -1, 1L, false)};
        statusOverride = 0;
        orientationProvider = false;
        restoreStore = null;
        telemetryLog.clear();
    }

    /**
     * Answers with a local Binder, so every transact, oneway ones too, runs onTransact at once on
     * the caller's thread, unlike the Play services app, whose services live in their own process.
     */
    public static IBinder bind(Context context, String descriptor) {
        return new Service(context, descriptor);
    }

    public static ApiFeature[] features(String descriptor) {
        switch (descriptor) {
            case "com.google.android.gms.location.internal.IGoogleLocationManagerService":
                return locationFeatures;
            case "com.google.android.gms.common.internal.service.IClientTelemetryService":
                return TelemetryType.types;
            default:
                return new ApiFeature[0];
        }
    }

    /**
     * Picks one platform provider instead of fusing sources as Play services does: 100 takes gps
     * when enabled, else network; 102 and 104 prefer network, else gps; any other priority, such
     * as 105, gives passive.
     */
    public static String provider(LocationManager manager, int priority) {
        if (priority == 100) {
            return manager.isProviderEnabled("gps") ? "gps" : "network";
        }
        if (priority == 102 || priority == 104) {
            return manager.isProviderEnabled("network") ? "network" : "gps";
        }
        return "passive";
    }

    public static long minTime(LocationRequest request) {
        return request.minUpdateIntervalMillis == -1L ? request.intervalMillis : request.minUpdateIntervalMillis;
    }

    private static final class Service extends Binder {
        private final Context context;
        private final String descriptor;

        Service(Context context, String descriptor) {
            this.context = context;
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(descriptor);
            switch (descriptor + "#" + code) {
                case "com.google.android.gms.location.internal.IGoogleLocationManagerService#7":
                    if (statusOverride != 0) {
                        reply.writeException(new ServiceSpecificException(statusOverride, "status " + statusOverride));
                        return true;
                    }
                    reply.writeNoException();
                    ParcelableCodec.writeParcelable(reply, lastKnown(Long.MAX_VALUE));
                    return true;
                case "com.google.android.gms.location.internal.IGoogleLocationManagerService#82":
                    LastLocationRequest request = (LastLocationRequest) ParcelableCodec.createParcelable(data, LastLocationRequest.CREATOR);
                    answer(data.readStrongBinder(), lastKnown(request.maxUpdateAgeMillis));
                    break;
                case "com.google.android.gms.location.internal.IGoogleLocationManagerService#90":
                    long maxAge = ((LastLocationRequest) ParcelableCodec.createParcelable(data, LastLocationRequest.CREATOR)).maxUpdateAgeMillis;
                    answer(((LocationReceiver) ParcelableCodec.createParcelable(data, LocationReceiver.CREATOR)).callback, lastKnown(maxAge));
                    break;
                case "com.google.android.gms.location.internal.IGoogleLocationManagerService#" + HOST_PI_REQUEST:
                    PendingIntent intent = (PendingIntent) ParcelableCodec.createParcelable(data, PendingIntent.CREATOR);
                    LocationRequest updates = (LocationRequest) ParcelableCodec.createParcelable(data, LocationRequest.CREATOR);
                    LocationManager manager = locationManager();
                    manager.requestLocationUpdates(provider(manager, updates.priority), minTime(updates),
                            updates.minUpdateDistanceMeters, intent);
                    break;
                case "com.google.android.gms.location.internal.IGoogleLocationManagerService#" + HOST_PI_REMOVE:
                    locationManager().removeUpdates((PendingIntent) ParcelableCodec.createParcelable(data, PendingIntent.CREATOR));
                    break;
                case "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService#1":
                case "com.google.android.gms.auth.api.identity.internal.ISignInService#2":
                    answer(data.readStrongBinder());
                    break;
                case "com.google.android.gms.auth.api.identity.internal.ISignInService#3":
                    Intent signIn = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
                    answer(data.readStrongBinder(), PendingIntent.getActivity(context, 0, signIn, PendingIntent.FLAG_IMMUTABLE));
                    break;
                case "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService#4":
                    data.readInt();
                    RestoreRequest.CREATOR.createFromParcel(data);
                    answer(data.readStrongBinder(), restoreStore != null ? restoreStore : new Bundle());
                    break;
                case "com.google.android.gms.common.internal.service.IClientTelemetryService#1":
                    telemetryLog.add((ReportData) ParcelableCodec.createParcelable(data, ReportData.CREATOR));
                    return true;
                default:
                    return false;
            }
            reply.writeNoException();
            return true;
        }

        private LocationManager locationManager() {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        private Location lastKnown(long maxAgeMillis) {
            LocationManager manager = locationManager();
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                    newest = fix;
                }
            }
            long ageMillis = newest == null ? 0 : (SystemClock.elapsedRealtimeNanos() - newest.getElapsedRealtimeNanos()) / 1_000_000L;
            return ageMillis > maxAgeMillis ? null : newest;
        }

        private static void answer(IBinder callback, Parcelable... results) throws RemoteException {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(callback.getInterfaceDescriptor());
                ParcelableCodec.writeParcelable(data, new Status(statusOverride, null));
                for (Parcelable result : results) {
                    ParcelableCodec.writeParcelable(data, result);
                }
                callback.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        }
    }
}
