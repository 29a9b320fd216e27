// Stand-in for Play services' PendingIntent location-removal RemoteCall.
package fusedlocation;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import credentials.bridge.k_2;

import gmsstandin.PlayServicesHost;

public final class PendingIntentCall implements k_2 {
    private final PendingIntent pendingIntent;

    public PendingIntentCall(PendingIntent pendingIntent, int kind) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void accept(Object client, Object completer) throws RemoteException {
        y3.c0_2 proxy = (y3.c0_2) ((y3.m) client).i();
        Parcel data = proxy.f();
        y3.c_2.b(data, pendingIntent);
        proxy.g(data, PlayServicesHost.HOST_PI_REMOVE);
        ((e4.f_2) completer).setResult(null);
    }
}
