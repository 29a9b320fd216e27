// Stand-in for Play services' DeviceOrientationRequest.
package com.google.android.gms.location;

public final class DeviceOrientationRequest {
    public final long samplingPeriodMicros;
    public final boolean b;

    public DeviceOrientationRequest(long samplingPeriodMicros, boolean b) {
        this.samplingPeriodMicros = samplingPeriodMicros;
        this.b = b;
    }
}
