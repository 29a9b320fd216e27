// Stand-in for Play services' binder parcel codec (hands on to ParcelableCodec).
package parcels;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.location.internal.ParcelableCodec;

public final class ParcelCodec {
    public static void write(Parcel data, Parcelable value) {
        ParcelableCodec.writeParcelable(data, value);
    }
}
