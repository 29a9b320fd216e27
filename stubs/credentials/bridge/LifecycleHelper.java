// Stand-in for Play services' ConnectionlessLifecycleHelper (saved failure state, resolution-failed message).
package credentials.bridge;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicReference;

public class LifecycleHelper {
    public final AtomicReference<FailedResolution> failedResolution = new AtomicReference<>();
    public final GoogleApiManager apiManager;
    public final GoogleApiAvailability availability;
    private final Activity activity;

    public LifecycleHelper(Activity activity, GoogleApiManager apiManager, GoogleApiAvailability availability) {
        this.activity = activity;
        this.apiManager = apiManager;
        this.availability = availability;
    }

    public Activity activity() {
        return activity;
    }

    public void onCreate(Bundle state) {
        if (state != null && state.getBoolean("resolving_error", false)) {
            ConnectionResult result = new ConnectionResult(state.getInt("failed_status"),
                    (PendingIntent) state.getParcelable("failed_resolution"));
            failedResolution.set(new FailedResolution(result, state.getInt("failed_client_id", -1)));
        } else {
            failedResolution.set(null);
        }
    }

    public void onResolutionFailed(ConnectionResult result, int clientId) {
        failedResolution.set(null);
        Handler handler = apiManager.handler;
        handler.sendMessage(handler.obtainMessage(5, clientId, 0, result));
    }
}
