// Stand-in for Play services' identity GmsClient.
package identity;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.GmsClient;

public final class IdentityServiceClient extends GmsClient {
    public IdentityServiceClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new IdentityServiceProxy(binder);
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.identity.internal.ISignInService";
    }
}
