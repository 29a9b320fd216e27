// Stand-in for Flutter's EventChannel.EventSink (the engine is not served here).
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Records events in lists rather than sending them; Flutter's endOfStream is absent.
 */
public final class EventSink {
    public final AtomicBoolean hasEnded = new AtomicBoolean();
    public final EventChannel requestHandler;

    public EventSink(EventChannel handler) {
        this.requestHandler = handler;
    }

    public void success(Object event) {
        if (isActive()) requestHandler.events.events.add(event);
    }

    public void error(String code, String message, Object details) {
        if (isActive()) requestHandler.events.errors.add(Arrays.asList(code, message, details));
    }

    private boolean isActive() {
        return !hasEnded.get() && ((AtomicReference) requestHandler.l).get() == this;
    }
}
