// Stand-in for Play services' IGoogleLocationManagerService proxy.
package y3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class c0_2 implements IInterface {
    public final IBinder d;

    public c0_2(IBinder remote) {
        this.d = remote;
    }

    @Override
    public IBinder asBinder() {
        return d;
    }

    public Parcel f() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        return data;
    }

    public void g(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            d.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
