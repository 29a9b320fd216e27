// Stand-in for Play services' pending sign-in status result.
package app.signin;

import com.google.android.gms.common.api.Status;

public class PendingStatusResult {
    public Status status;

    public void setResult(Status status) {
        this.status = status;
    }
}
