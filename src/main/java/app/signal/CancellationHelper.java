/*
 * Gates credential-flow callbacks behind an Android `CancellationSignal`, logging under the
 * `PlayServicesImpl` tag when the signal is canceled or missing.
 */
package app.signal;

import android.os.CancellationSignal;
import android.util.Log;

import app.callback.BooleanSupplier;

public final class CancellationHelper {
    /**
     * A null signal counts as not canceled, so the flow goes on; only a signal reporting
     * `isCanceled` returns true.
     */
    public static boolean isFlowCanceled(CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) {
            if (cancellationSignal.isCanceled()) {
                Log.i("PlayServicesImpl", "the flow has been canceled");

                return true;
            }
        } else {
            Log.i("PlayServicesImpl", "No cancellationSignal found");
        }

        return false;
    }

    /**
     * `onSuccess` runs synchronously on the caller's thread and is skipped only when the signal is
     * canceled.
     */
    public static void runUnlessCanceled(CancellationSignal cancellationSignal, BooleanSupplier onSuccess) {
        if (!isFlowCanceled(cancellationSignal)) {
            onSuccess.invoke();
        }
    }
}
