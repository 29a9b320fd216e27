// Stand-in for MapLibre's LocationEngineImpl.
package org.maplibre.android.location.engine;

import android.app.PendingIntent;
import android.os.Looper;

public interface LocationEngineImpl<T> {
    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback);

    void requestLocationUpdates(LocationEngineRequest request, T listener, Looper looper);

    void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent);

    void removeLocationUpdates(T listener);

    void removeLocationUpdates(PendingIntent pendingIntent);

    T createListener(LocationEngineCallback<LocationEngineResult> callback);
}
