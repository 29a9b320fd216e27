// Stand-in for Play services' IStatusCallback stub (completes a task from the host's Status).
package apicall;

import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.ParcelHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusListener extends BinderStub {
    private final TaskCompletionSource source;

    public StatusListener(TaskCompletionSource source) {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
        this.source = source;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
        if (status.isSuccess()) {
            source.setResult(null);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
