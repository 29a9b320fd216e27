// Stand-in for Play services' binder parcel codec (hands on to y3.c_2).
package identity;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    public static int marker;

    public static void writeParcelable(Parcel data, Parcelable value) {
        y3.c_2.b(data, value);
    }
}
