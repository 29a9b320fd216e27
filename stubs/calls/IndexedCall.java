// Stand-in for Play services' PendingIntent location-request RemoteCall (kind 8).
package calls;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

import credentials.bridge.k_2;

import gmsstandin.PlayServicesHost;

public final class IndexedCall implements k_2 {
    private final PendingIntent pendingIntent;
    private final LocationRequest request;

    public IndexedCall(int kind, PendingIntent pendingIntent, LocationRequest request) {
        this.pendingIntent = pendingIntent;
        this.request = request;
    }

    @Override
    public void accept(Object client, Object completer) throws RemoteException {
        y3.c0_2 proxy = (y3.c0_2) ((y3.m) client).i();
        Parcel data = proxy.f();
        y3.c_2.b(data, pendingIntent);
        y3.c_2.b(data, request);
        proxy.g(data, PlayServicesHost.HOST_PI_REQUEST);
        ((e4.f_2) completer).setResult(null);
    }
}
