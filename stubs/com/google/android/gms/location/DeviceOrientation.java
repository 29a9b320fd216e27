// Stand-in for Play services' DeviceOrientation (the host never produces one).
package com.google.android.gms.location;

public final class DeviceOrientation {
    private final float headingDegrees;

    public DeviceOrientation(float headingDegrees) {
        this.headingDegrees = headingDegrees;
    }

    public float getHeadingDegrees() {
        return headingDegrees;
    }
}
