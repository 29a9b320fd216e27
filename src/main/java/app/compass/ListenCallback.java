package app.compass;

import listeners.ResultListener;

/**
 * Falls back to the raw sensors when the orientation listener cannot be registered, unless the
 * stream was cancelled or restarted in the meantime.
 */
public final class ListenCallback implements ResultListener {
    public final CompassStreamHandler handler;
    public final CompassStreamListener listener;
    public final int samplingPeriodUs;

    public ListenCallback(CompassStreamHandler handler, CompassStreamListener listener, int samplingPeriodUs) {
        this.handler = handler;
        this.listener = listener;
        this.samplingPeriodUs = samplingPeriodUs;
    }

    @Override
    public final void onFailure(Exception e) {
        if (handler.listener == listener) {
            handler.locationManager = null;
            handler.listener = null;
            handler.startSensors(samplingPeriodUs);
        }
    }
}
