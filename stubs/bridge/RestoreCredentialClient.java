// Stand-in for Play services' restore-credential GmsClient.
package bridge;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class RestoreCredentialClient extends e3.h_2 {
    public RestoreCredentialClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface a(IBinder binder) {
        return new RestoreCredentialServiceProxy(binder);
    }

    @Override
    public String j() {
        return "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService";
    }
}
