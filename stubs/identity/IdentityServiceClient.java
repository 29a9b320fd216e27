// Stand-in for Play services' identity GmsClient.
package identity;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class IdentityServiceClient extends e3.h_2 {
    public IdentityServiceClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface a(IBinder binder) {
        return new IdentityServiceProxy(binder);
    }

    @Override
    public String j() {
        return "com.google.android.gms.auth.api.identity.internal.ISignInService";
    }
}
