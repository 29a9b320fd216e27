package locationbridge

import android.location.Location
import listeners.ResultListener
import org.maplibre.android.location.engine.LocationEngineCallback
import org.maplibre.android.location.engine.LocationEngineResult
import tasks.SuccessListener

/**
 * Passes the last-location task's outcome to the map engine callback; a null location gives an
 * empty result.
 */
class LastLocationListener(private val callback: LocationEngineCallback<LocationEngineResult>) :
    SuccessListener, ResultListener {
    override fun onSuccess(result: Any?) {
        val location = result as Location?
        callback.onSuccess(
            if (location != null) LocationEngineResult.create(location)
            else LocationEngineResult.create(emptyList<Location>())
        )
    }

    override fun onFailure(exception: Exception) {
        callback.onFailure(exception)
    }
}
