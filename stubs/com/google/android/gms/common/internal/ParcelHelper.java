// Stand-in for Play services' binder parcel helper (nullable Parcelable read, full-consumption check).
package com.google.android.gms.common.internal;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.location.internal.ParcelableCodec;

public final class ParcelHelper {
    public static Object createParcelable(Parcel data, Parcelable.Creator creator) {
        return ParcelableCodec.createParcelable(data, creator);
    }

    public static void enforceNoDataAvail(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
