// Stand-in for Play services' GetSignInIntentRequest.
package requests;

import android.os.Parcel;
import android.os.Parcelable;

public final class CredentialRequest implements Parcelable {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new Parcelable.Creator<CredentialRequest>() {
        @Override
        public CredentialRequest createFromParcel(Parcel in) {
            return new CredentialRequest(in.readString());
        }

        @Override
        public CredentialRequest[] newArray(int size) {
            return new CredentialRequest[size];
        }
    };
    public final String serverClientId;

    public CredentialRequest(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This writes a plain string, unlike Play services' SafeParcel layout of an object header
        // followed by numbered fields.
        out.writeString(serverClientId);
    }
}
