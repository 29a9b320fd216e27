// Stand-in for Flutter's EventChannel.EventSink (the engine is not served here).
package z5;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class g_2 {
    public final AtomicBoolean a = new AtomicBoolean();
    public final b0.g_2 b;

    public g_2(b0.g_2 handler) {
        this.b = handler;
    }

    public void success(Object event) {
        if (isActive()) b.events.events.add(event);
    }

    public void a(String code, String message, Object details) {
        if (isActive()) b.events.errors.add(Arrays.asList(code, message, details));
    }

    private boolean isActive() {
        return !a.get() && ((AtomicReference) b.l).get() == this;
    }
}
