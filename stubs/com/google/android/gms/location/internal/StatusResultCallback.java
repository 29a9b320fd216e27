// Stand-in for Play services' Status-and-result callback stub (kind 1 Location, kind 2 PendingIntent).
package com.google.android.gms.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.ParcelHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusResultCallback extends BinderStub {
    private final int kind;
    private final TaskCompletionSource source;

    public StatusResultCallback(int kind, TaskCompletionSource source) {
        super(kind == 1 ? "com.google.android.gms.location.internal.ILocationStatusCallback"
                : "com.google.android.gms.auth.api.identity.internal.IGetSignInIntentCallback", 0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code != 1) {
            return false;
        }
        Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
        Object result = ParcelHelper.createParcelable(data, kind == 1 ? Location.CREATOR : PendingIntent.CREATOR);
        if (status.isSuccess()) {
            source.setResult(result);
        } else {
            source.setException(new ApiException(status));
        }
        return true;
    }
}
