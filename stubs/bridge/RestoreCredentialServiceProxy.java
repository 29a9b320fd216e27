// Stand-in for Play services' IRestoreCredentialService proxy.
package bridge;

import android.os.IBinder;
import android.os.IInterface;

public final class RestoreCredentialServiceProxy implements IInterface {
    public final IBinder remote;

    public RestoreCredentialServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
