// Stand-in for Play services' ISignInService proxy.
package app.signin;

import android.os.IBinder;
import android.os.IInterface;

public final class SignInServiceProxy implements IInterface {
    private final IBinder remote;

    /**
     * The descriptor is dropped, unlike the real proxy.
     */
    public SignInServiceProxy(IBinder remote, String descriptor, int unused) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
