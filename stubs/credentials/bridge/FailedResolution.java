// Stand-in for Play services' lifecycle helper's failed-resolution record.
package credentials.bridge;

import com.google.android.gms.common.ConnectionResult;

public final class FailedResolution {
    public final ConnectionResult result;
    public final int clientId;

    public FailedResolution(ConnectionResult result, int clientId) {
        this.result = result;
        this.clientId = clientId;
    }
}
