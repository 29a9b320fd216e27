// Stand-in for Play services' LocationAvailability (status 1000 and above = unavailable).
package com.google.android.gms.location;

public final class LocationAvailability {
    public final int locationStatus;

    public LocationAvailability(int status) {
        this.locationStatus = status;
    }
}
