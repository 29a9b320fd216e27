// Stand-in for Play services' restore-credential callback stub (Status, then a Bundle).
package bridge;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.ParcelHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class RestoreCredentialCallback extends BinderStub {
    private final TaskCompletionSource source;

    public RestoreCredentialCallback(TaskCompletionSource source) {
        super("com.google.android.gms.auth.blockstore.restorecredential.internal.IGetRestoreCredentialCallback", 0);
        this.source = source;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
        Bundle bundle = (Bundle) ParcelHelper.createParcelable(data, Bundle.CREATOR);
        if (status.isSuccess()) {
            source.setResult(bundle);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
