// Stand-in for Play services' LastLocationRequest.
package b4;

import android.os.Parcel;
import android.os.Parcelable;

public final class h_2 implements Parcelable {
    public static final Parcelable.Creator<h_2> CREATOR = new Parcelable.Creator<h_2>() {
        @Override
        public h_2 createFromParcel(Parcel in) {
            return new h_2(in.readLong(), in.readInt(), in.readInt() != 0, null);
        }

        @Override
        public h_2[] newArray(int size) {
            return new h_2[size];
        }
    };
    public final long maxUpdateAgeMillis;
    public final int granularity;
    public final boolean bypass;

    public h_2(long maxUpdateAgeMillis, int granularity, boolean bypass, Object impersonation) {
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
