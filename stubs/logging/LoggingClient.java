// Stand-in for Play services' client-telemetry GmsClient.
package logging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.internal.GmsClient;

public final class LoggingClient extends GmsClient {
    public LoggingClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        return new LoggingService(binder, getServiceDescriptor());
    }

    @Override
    public String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }
}
