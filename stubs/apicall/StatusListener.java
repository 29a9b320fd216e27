// Stand-in for Play services' IStatusCallback stub (completes a task from the host's Status).
package apicall;

import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class StatusListener extends s3.g_2 {
    private final e4.f_2 source;

    public StatusListener(e4.f_2 source) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
        this.source = source;
    }

    @Override
    public boolean h(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) s3.h_2.a(data, Status.CREATOR);
        if (status.isSuccess()) {
            source.setResult(null);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
