// Stand-in for Play services' SafeParcelWriter (statics) and the superclass of app.plugin.SessionBridge.
package a8;

import android.os.Bundle;
import android.os.Parcel;

public class g_2 {
    public final android.support.v4.media.session.a_2 a;

    public g_2(android.support.v4.media.session.a_2 a) {
        this.a = a;
    }

    public static int e0(Parcel out, int id) {
        out.writeInt(-65536 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    public static void X(Parcel out, int id, int value) {
        out.writeInt((4 << 16) | id);
        out.writeInt(value);
    }

    public static void T(Parcel out, int id, Bundle value) {
        // A null bundle is always skipped; SafeParcelWriter's writeBundle can write an empty field
        // instead.
        if (value != null) {
            int start = e0(out, id);
            out.writeBundle(value);
            f0(out, start);
        }
    }

    public static void f0(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
