// Stand-in for Play services' binder parcel codec (hands on to ParcelableCodec).
package identity;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.location.internal.ParcelableCodec;

public final class ParcelWriter {
    public static int marker;

    public static void writeParcelable(Parcel data, Parcelable value) {
        ParcelableCodec.writeParcelable(data, value);
    }
}
