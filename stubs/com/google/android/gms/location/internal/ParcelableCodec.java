// Stand-in for Play services' binder parcel codec (flag, then the Parcelable).
package com.google.android.gms.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCodec {
    public static Object createParcelable(Parcel data, Parcelable.Creator creator) {
        return data.readInt() == 0 ? null : creator.createFromParcel(data);
    }

    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }
}
