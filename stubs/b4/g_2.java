// Stand-in for Play services' DeviceOrientationRequest.
package b4;

public final class g_2 {
    public final long samplingPeriodMicros;
    public final boolean b;

    public g_2(long samplingPeriodMicros, boolean b) {
        this.samplingPeriodMicros = samplingPeriodMicros;
        this.b = b;
    }
}
