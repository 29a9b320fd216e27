// Stand-in for Play services' LocationRequest (with its Builder).
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.common.internal.Preconditions;

import locationapi.Priorities;

public final class LocationRequest implements Parcelable {
    public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>() {
        @Override
        public LocationRequest createFromParcel(Parcel in) {
            return new LocationRequest(in.readInt(), in.readLong(), in.readLong(), in.readLong(), Long.MAX_VALUE,
                    Long.MAX_VALUE, Integer.MAX_VALUE, in.readFloat(), true, -1L, 0, 0, false, null, null);
        }

        @Override
        public LocationRequest[] newArray(int size) {
            return new LocationRequest[size];
        }
    };
    public final int priority;
    public final long intervalMillis;
    public final long minUpdateIntervalMillis;
    public final long maxUpdateDelayMillis;
    public final float minUpdateDistanceMeters;

    /**
     * Only priority, the three timing values and minUpdateDistanceMeters are kept, unlike Play
     * services' LocationRequest, which also stores duration, expiry, max updates,
     * accurate-location wait, update age, granularity, throttling, bypass, work source and
     * impersonation.
     */
    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, long maxUpdateDelayMillis,
            long durationMillis, long expireAtMillis, int maxUpdates, float minUpdateDistanceMeters,
            boolean waitForAccurateLocation, long maxUpdateAgeMillis, int granularity, int throttleBehavior,
            boolean bypass, WorkSource workSource, Object impersonation) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(priority);
        out.writeLong(intervalMillis);
        out.writeLong(minUpdateIntervalMillis);
        out.writeLong(maxUpdateDelayMillis);
        out.writeFloat(minUpdateDistanceMeters);
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1L;
        private float minUpdateDistanceMeters;
        private boolean waitForAccurateLocation = true;

        public Builder(int priority, long intervalMillis) {
            Preconditions.checkArgument(intervalMillis >= 0L, "intervalMillis must be greater than or equal to 0");
            Priorities.check(priority);
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            Preconditions.checkArgument(millis == -1L || millis >= 0L,
                    "minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL");
            minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            Preconditions.checkArgument(meters >= 0f, "minUpdateDistanceMeters must be greater than or equal to 0");
            minUpdateDistanceMeters = meters;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean wait) {
            waitForAccurateLocation = wait;
            return this;
        }

        public LocationRequest build() {
            long minInterval = priority != 105 ? Math.min(minUpdateIntervalMillis, intervalMillis) : minUpdateIntervalMillis;
            return new LocationRequest(priority, intervalMillis, minInterval, intervalMillis, Long.MAX_VALUE,
                    Long.MAX_VALUE, Integer.MAX_VALUE, minUpdateDistanceMeters, waitForAccurateLocation, -1L, 0, 0,
                    false, new WorkSource(), null);
        }
    }
}
