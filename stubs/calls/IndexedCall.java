// Stand-in for Play services' PendingIntent location-request RemoteCall (kind 8).
package calls;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.LocationClientImpl;
import com.google.android.gms.location.internal.LocationManagerServiceProxy;
import com.google.android.gms.location.internal.ParcelableCodec;
import com.google.android.gms.tasks.TaskCompletionSource;

import gmsstandin.PlayServicesHost;

public final class IndexedCall implements RemoteCall {
    private final PendingIntent pendingIntent;
    private final LocationRequest request;

    public IndexedCall(int kind, PendingIntent pendingIntent, LocationRequest request) {
        this.pendingIntent = pendingIntent;
        this.request = request;
    }

    @Override
    public void accept(Object client, Object completer) throws RemoteException {
        LocationManagerServiceProxy proxy = (LocationManagerServiceProxy) ((LocationClientImpl) client).service();
        Parcel data = proxy.obtainAndWriteInterfaceToken();
        ParcelableCodec.writeParcelable(data, pendingIntent);
        ParcelableCodec.writeParcelable(data, request);
        proxy.transactAndReadExceptionReturnVoid(data, PlayServicesHost.HOST_PI_REQUEST);
        ((TaskCompletionSource) completer).setResult(null);
    }
}
