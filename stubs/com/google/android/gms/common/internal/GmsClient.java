// Stand-in for Play services' GmsClient (binds to the in-process gmsstandin.PlayServicesHost).
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

import common.ApiFeature;

import gmsstandin.PlayServicesHost;

public abstract class GmsClient {
    protected final Context context;

    /**
     * Looper, service id, settings and callbacks are ignored, unlike Play services' client.
     */
    public GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks connected, ConnectionCallbacks failed, int unused) {
        this.context = context;
    }

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract String getServiceDescriptor();

    public int getMinApkVersion() {
        return 12451000;
    }

    public String getStartServiceAction() {
        // Play services leaves this abstract.
        return "";
    }

    public ApiFeature[] getAvailableFeatures() {
        return PlayServicesHost.features(getServiceDescriptor());
    }

    public IInterface service() {
        return createServiceInterface(PlayServicesHost.bind(context, getServiceDescriptor()));
    }
}
