/*
 * A `Runnable` that reports the outcome of clearing a credential to a `CredentialManagerCallback`,
 * choosing between an error and a null result by its mode.
 */
package app.signal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

public final class CallbackTask implements Runnable {
    public final CredentialManagerCallback callback;
    public final int mode;

    /**
     * The callback runs on whatever thread executes this task; nothing here switches threads.
     */
    public CallbackTask(CredentialManagerCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 hands a new ClearCredentialException to onError. Every other mode, including 1,
        // reports a null result.
        switch (this.mode) {
            case 0:
                ClearCredentialException exception = new ClearCredentialException();
                this.callback.onError(exception);
                break;

            case 1:
                this.callback.onResult(null);
                break;

            default:
                this.callback.onResult(null);
                break;
        }
    }
}
