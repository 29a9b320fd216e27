// Stand-in for Play services' restore-credential callback stub (Status, then a Bundle).
package bridge;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class RestoreCredentialCallback extends s3.g_2 {
    private final e4.f_2 source;

    public RestoreCredentialCallback(e4.f_2 source) {
        super("com.google.android.gms.auth.blockstore.restorecredential.internal.IGetRestoreCredentialCallback", 0);
        this.source = source;
    }

    @Override
    public boolean h(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) s3.h_2.a(data, Status.CREATOR);
        Bundle bundle = (Bundle) s3.h_2.a(data, Bundle.CREATOR);
        if (status.isSuccess()) {
            source.setResult(bundle);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
