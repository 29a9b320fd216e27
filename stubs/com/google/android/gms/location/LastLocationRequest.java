// Stand-in for Play services' LastLocationRequest.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LastLocationRequest implements Parcelable {
    public static final Parcelable.Creator<LastLocationRequest> CREATOR = new Parcelable.Creator<LastLocationRequest>() {
        @Override
        public LastLocationRequest createFromParcel(Parcel in) {
            return new LastLocationRequest(in.readLong(), in.readInt(), in.readInt() != 0, null);
        }

        @Override
        public LastLocationRequest[] newArray(int size) {
            return new LastLocationRequest[size];
        }
    };
    public final long maxUpdateAgeMillis;
    public final int granularity;
    public final boolean bypass;

    /**
     * The stub keeps only three fields and drops impersonation, so it is never parceled; Play
     * services' LastLocationRequest stores and parcels it.
     */
    public LastLocationRequest(long maxUpdateAgeMillis, int granularity, boolean bypass, Object impersonation) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
        this.granularity = granularity;
        this.bypass = bypass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(maxUpdateAgeMillis);
        out.writeInt(granularity);
        out.writeInt(bypass ? 1 : 0);
    }
}
