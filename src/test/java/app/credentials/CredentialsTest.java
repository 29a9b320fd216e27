/*
 * Checks the cancellation helper. A null signal counts as not canceled and logs a message under
 * the PlayServicesImpl tag, and a fresh signal reads canceled only after cancel().
 * runUnlessCanceled skips its action for a canceled signal but runs it when the signal is null.
 */
package app.credentials;

import static org.junit.Assert.*;

import android.os.CancellationSignal;
import app.signal.CancellationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {
    @Test
    public void cancellationGuard() {
        assertFalse(CancellationHelper.isFlowCanceled(null));
        assertEquals("No cancellationSignal found", ShadowLog.getLogsForTag("PlayServicesImpl").get(0).msg);
        CancellationSignal signal = new CancellationSignal();
        assertFalse(CancellationHelper.isFlowCanceled(signal));
        signal.cancel();
        assertTrue(CancellationHelper.isFlowCanceled(signal));
        // A one-element array lets the lambda record that it ran, because a lambda may only
        // capture effectively final locals.
        boolean[] ran = {false};
        CancellationHelper.runUnlessCanceled(signal, () -> ran[0] = true);
        assertFalse(ran[0]);
        CancellationHelper.runUnlessCanceled(null, () -> ran[0] = true);
        assertTrue(ran[0]);
    }
}
