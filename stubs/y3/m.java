// Stand-in for Play services' location GmsClient.
package y3;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class m extends e3.h_2 {
    public m(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface a(IBinder binder) {
        return new c0_2(binder);
    }

    @Override
    public String j() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }
}
