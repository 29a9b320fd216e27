// Stand-in for Play services' SMS retriever GmsClient.
package com.google.android.gms.auth.api.phone.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.GmsClient;

public final class SmsRetrieverClient extends GmsClient {
    public SmsRetrieverClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new SmsRetrieverServiceProxy(binder);
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }
}
