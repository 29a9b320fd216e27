/*
 * Receives sign-in results as binder transactions and hands a decoded Status to one
 * PendingStatusResult. The callbackType set at construction decides which code is accepted: 0
 * takes code 102, 1 takes code 103, and a mismatch throws UnsupportedOperationException. Each
 * accepted call reads the whole parcel, passes the status on and writes a reply with no exception.
 */
package app.signin;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderStub;
import com.google.android.gms.common.internal.ParcelHelper;

public final class SignInCallbacks extends BinderStub implements IInterface {
    public final int callbackType;
    public final PendingStatusResult callback;

    public SignInCallbacks(PendingStatusResult callback, int callbackType) {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", 0);
        this.callbackType = callbackType;
        this.callback = callback;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 101: {
                // Code 101 still reads its account and status and checks that the parcel is used
                // up before refusing with UnsupportedOperationException.
                ParcelHelper.createParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelHelper.createParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                throw new UnsupportedOperationException();
            }
            case 102: {
                Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                if (callbackType != 0) {
                    throw new UnsupportedOperationException();
                }
                callback.setResult(status);
                // The reply only marks the call as finished without an exception; nothing else is
                // written.
                reply.writeNoException();
                return true;
            }
            case 103: {
                Status status = (Status) ParcelHelper.createParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                if (callbackType != 1) {
                    throw new UnsupportedOperationException();
                }
                callback.setResult(status);
                reply.writeNoException();
                return true;
            }
            // Any other code returns false, leaving the transaction unhandled here.
            default:
                return false;
        }
    }
}
