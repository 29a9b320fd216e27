// Stand-in for Play services' location receiver parcelable (type and callback binders).
package y3;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class n implements Parcelable {
    public static final Parcelable.Creator<n> CREATOR = new Parcelable.Creator<n>() {
        @Override
        public n createFromParcel(Parcel in) {
            return new n(in.readInt(), in.readStrongBinder(), in.readStrongBinder(), null, null);
        }

        @Override
        public n[] newArray(int size) {
            return new n[size];
        }
    };
    public final int type;
    public final IBinder binder;
    public final IBinder callback;

    public n(int type, IBinder binder, IBinder callback, PendingIntent pendingIntent, String tag) {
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
