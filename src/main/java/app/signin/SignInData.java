/*
 * Parcelable value carrying a request code, a version and an extras Bundle.
 */
package app.signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SignInData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInData> CREATOR = new x2.c_2(3);
    public final int requestCode;
    public final int version;
    public final Bundle extras;

    public SignInData(int requestCode, int version, Bundle extras) {
        this.requestCode = requestCode;
        this.version = version;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned by the opening call is passed to the closing call. The three fields
        // are written between them in order, as ids 1, 2 and 3.
        int beginObjectHeader = a8.g_2.e0(out, 20293);
        a8.g_2.X(out, 1, requestCode);
        a8.g_2.X(out, 2, version);
        a8.g_2.T(out, 3, extras);
        a8.g_2.f0(out, beginObjectHeader);
    }
}
