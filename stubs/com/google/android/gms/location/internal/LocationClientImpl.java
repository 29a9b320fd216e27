// Stand-in for Play services' location GmsClient.
package com.google.android.gms.location.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.GmsClient;

public final class LocationClientImpl extends GmsClient {
    public LocationClientImpl(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new LocationManagerServiceProxy(binder);
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }
}
