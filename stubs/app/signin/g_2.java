// Stand-in for Play services' pending sign-in status result.
package app.signin;

import com.google.android.gms.common.api.Status;

public class g_2 {
    public Status status;

    public void e(Status status) {
        this.status = status;
    }
}
