// Stand-in for Play services' binder parcel helper (nullable Parcelable read, full-consumption check).
package s3;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class h_2 {
    public static Object a(Parcel data, Parcelable.Creator creator) {
        return y3.c_2.a(data, creator);
    }

    public static void b(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
