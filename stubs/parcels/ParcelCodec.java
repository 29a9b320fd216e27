// Stand-in for Play services' binder parcel codec (hands on to y3.c_2).
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodec {
    public static void write(Parcel data, Parcelable value) {
        y3.c_2.b(data, value);
    }
}
