// Stand-in for Play services' Status-and-result callback stub (kind 1 Location, kind 2 PendingIntent).
package y3;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class i_2 extends s3.g_2 {
    private final int kind;
    private final e4.f_2 source;

    public i_2(int kind, e4.f_2 source) {
        super(kind == 1 ? "com.google.android.gms.location.internal.ILocationStatusCallback"
                : "com.google.android.gms.auth.api.identity.internal.IGetSignInIntentCallback", 0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public boolean h(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) s3.h_2.a(data, Status.CREATOR);
        Object result = s3.h_2.a(data, kind == 1 ? Location.CREATOR : PendingIntent.CREATOR);
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
