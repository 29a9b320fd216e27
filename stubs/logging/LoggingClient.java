// Stand-in for Play services' client-telemetry GmsClient.
package logging;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public final class LoggingClient extends e3.h_2 {
    public LoggingClient(Context context) {
        super(context, null, 0, null, null, null, 0);
    }

    @Override
    public IInterface a(IBinder binder) {
        return new LoggingService(binder, j());
    }

    @Override
    public String j() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }
}
