package app.signin;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import app.signin.g_2;

/**
 * Binder stub for sign-in results. callbackType selects which status transaction this instance
 * accepts.
 */
public final class SignInCallbacks extends s3.g_2 implements IInterface {
    public final int callbackType;
    public final g_2 callback;

    public SignInCallbacks(g_2 callback, int callbackType) {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks", 0);
        this.callbackType = callbackType;
        this.callback = callback;
    }

    @Override
    public final boolean h(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 101: {
                s3.h_2.a(data, GoogleSignInAccount.CREATOR);
                s3.h_2.a(data, Status.CREATOR);
                s3.h_2.b(data);
                throw new UnsupportedOperationException();
            }
            case 102: {
                Status status = (Status) s3.h_2.a(data, Status.CREATOR);
                s3.h_2.b(data);
                // Code 102 is accepted only with callbackType 0, and code 103 only with 1; any
                // other combination throws.
                if (callbackType != 0) {
                    throw new UnsupportedOperationException();
                }
                callback.e(status);
                // Tells the caller the call finished without an exception.
                reply.writeNoException();
                return true;
            }
            case 103: {
                Status status = (Status) s3.h_2.a(data, Status.CREATOR);
                s3.h_2.b(data);
                if (callbackType != 1) {
                    throw new UnsupportedOperationException();
                }
                callback.e(status);
                reply.writeNoException();
                return true;
            }
            default:
                // Returning false leaves unknown transaction codes unhandled here.
                return false;
        }
    }
}
