// Stand-in for Play services' SMS retriever GmsClient.
package t3;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class f_2 extends e3.h_2 {
    public f_2(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface a(IBinder binder) {
        return new e_2(binder);
    }

    @Override
    public String j() {
        return "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    }
}
