package app.compass;

import com.google.android.gms.location.DeviceOrientation;
import com.google.android.gms.location.DeviceOrientationListener;

/**
 * Passes fused orientation headings to the handler. No declination is added: the provider
 * gives true north when it can.
 */
public final class CompassStreamListener implements DeviceOrientationListener {
    public final CompassStreamHandler handler;

    public CompassStreamListener(CompassStreamHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDeviceOrientationChanged(DeviceOrientation orientation) {
        handler.emitHeading(orientation.getHeadingDegrees());
    }
}
