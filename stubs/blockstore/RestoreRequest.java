// Stand-in for Play services' GetRestoreCredentialRequest.
package blockstore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class RestoreRequest implements Parcelable {
    public static final Parcelable.Creator<RestoreRequest> CREATOR = new Parcelable.Creator<RestoreRequest>() {
        @Override
        public RestoreRequest createFromParcel(Parcel in) {
            return new RestoreRequest(in.readBundle());
        }

        @Override
        public RestoreRequest[] newArray(int size) {
            return new RestoreRequest[size];
        }
    };
    public final Bundle requestBundle;

    public RestoreRequest(Bundle requestBundle) {
        this.requestBundle = requestBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the bundle bare, without the SafeParcel header that Play services' class writes.
        out.writeBundle(requestBundle);
    }
}
