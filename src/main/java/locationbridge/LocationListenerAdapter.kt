package locationbridge

import com.google.android.gms.location.LocationResult
import org.maplibre.android.location.engine.LocationEngineCallback
import org.maplibre.android.location.engine.LocationEngineResult
import updates.LocationUpdateCallback

/** Passes each fused location result to the map engine callback; availability changes are ignored. */
class LocationListenerAdapter(private val callback: LocationEngineCallback<LocationEngineResult>) :
    LocationUpdateCallback() {
    override fun onLocationResult(result: LocationResult) {
        callback.onSuccess(LocationEngineResult.create(result.locations))
    }
}
