// Stand-in for androidx LocationManagerCompat (location-enabled check).
package core;

import android.location.LocationManager;
import android.os.Build;

public final class LocationManagerHelper {
    public static boolean isLocationEnabled(LocationManager manager) {
        if (Build.VERSION.SDK_INT >= 28) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled("gps") || manager.isProviderEnabled("network");
    }
}
