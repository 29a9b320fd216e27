// Stand-in for Play services' IClientTelemetryService proxy.
package logging;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class LoggingService implements IInterface {
    public final String descriptor;
    private final IBinder remote;

    public LoggingService(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void callDefault(Parcel data) throws RemoteException {
        try {
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
