// Stand-in for Play services' GmsClient (binds to the in-process gmsstandin.PlayServicesHost).
package e3;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import common.ApiFeature;

import credentials.bridge.r_2;

import gmsstandin.PlayServicesHost;

public abstract class h_2 {
    protected final Context context;

    public h_2(Context context, Looper looper, int serviceId, c8.a_2 settings, r_2 connected, r_2 failed, int unused) {
        this.context = context;
    }

    public abstract IInterface a(IBinder binder);

    public abstract String j();

    public int g() {
        return 12451000;
    }

    public String k() {
        return "";
    }

    public ApiFeature[] e() {
        return PlayServicesHost.features(j());
    }

    public IInterface i() {
        return a(PlayServicesHost.bind(context, j()));
    }
}
