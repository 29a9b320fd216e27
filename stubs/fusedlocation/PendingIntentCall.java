// Stand-in for Play services' PendingIntent location-removal RemoteCall.
package fusedlocation;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.internal.LocationClientImpl;
import com.google.android.gms.location.internal.LocationManagerServiceProxy;
import com.google.android.gms.location.internal.ParcelableCodec;
import com.google.android.gms.tasks.TaskCompletionSource;

import gmsstandin.PlayServicesHost;

public final class PendingIntentCall implements RemoteCall {
    private final PendingIntent pendingIntent;

    public PendingIntentCall(PendingIntent pendingIntent, int kind) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void accept(Object client, Object completer) throws RemoteException {
        LocationManagerServiceProxy proxy = (LocationManagerServiceProxy) ((LocationClientImpl) client).service();
        Parcel data = proxy.obtainAndWriteInterfaceToken();
        ParcelableCodec.writeParcelable(data, pendingIntent);
        proxy.transactAndReadExceptionReturnVoid(data, PlayServicesHost.HOST_PI_REMOVE);
        ((TaskCompletionSource) completer).setResult(null);
    }
}
