// Stand-in for Play services' restore-credential GmsClient.
package bridge;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.GmsClient;

public final class RestoreCredentialClient extends GmsClient {
    public RestoreCredentialClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new RestoreCredentialServiceProxy(binder);
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService";
    }
}
