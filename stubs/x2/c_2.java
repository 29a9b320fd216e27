// Stand-in for R8-merged Play services SafeParcel creators (kind 3 reads app.signin.SignInData).
package x2;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.signin.SignInData;

public final class c_2<T> implements Parcelable.Creator<T> {
    public c_2(int kind) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        int header = in.readInt();
        if ((header & 0xFFFF) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = size(in, header) + in.dataPosition();
        int requestCode = 0;
        int version = 0;
        Bundle extras = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            int size = size(in, field);
            int start = in.dataPosition();
            switch (field & 0xFFFF) {
                case 1:
                    requestCode = in.readInt();
                    break;
                case 2:
                    version = in.readInt();
                    break;
                case 3:
                    extras = size == 0 ? null : in.readBundle();
                    break;
                default:
                    break;
            }
            in.setDataPosition(start + size);
        }
        // Unlike Play services' reader, which throws when the position does not land exactly on
        // the object's end, this moves to the end without a check.
        in.setDataPosition(end);
        return (T) new SignInData(requestCode, version, extras);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        return (T[]) new SignInData[size];
    }

    private static int size(Parcel in, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? in.readInt() : header >>> 16;
    }
}
