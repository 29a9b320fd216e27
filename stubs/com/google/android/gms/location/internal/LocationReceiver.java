// Stand-in for Play services' location receiver parcelable (type and callback binders).
package com.google.android.gms.location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationReceiver implements Parcelable {
    public static final Parcelable.Creator<LocationReceiver> CREATOR = new Parcelable.Creator<LocationReceiver>() {
        @Override
        public LocationReceiver createFromParcel(Parcel in) {
            return new LocationReceiver(in.readInt(), in.readStrongBinder(), in.readStrongBinder(), null, null);
        }

        @Override
        public LocationReceiver[] newArray(int size) {
            return new LocationReceiver[size];
        }
    };
    public final int type;
    public final IBinder binder;
    public final IBinder callback;

    public LocationReceiver(int type, IBinder binder, IBinder callback, PendingIntent pendingIntent, String tag) {
        this.type = type;
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeStrongBinder(binder);
        out.writeStrongBinder(callback);
    }
}
