// Stand-in for Play services' binder parcel codec (flag, then the Parcelable).
package y3;

import android.os.Parcel;
import android.os.Parcelable;

public final class c_2 {
    public static Object a(Parcel data, Parcelable.Creator creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }

    public static void b(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }
}
