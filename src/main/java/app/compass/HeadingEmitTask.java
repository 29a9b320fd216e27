package app.compass;

import io.flutter.plugin.common.EventSink;

/**
 * Delivers one heading on the main looper. The sink is read when the task runs, so a heading
 * posted before a cancel is dropped.
 */
public final class HeadingEmitTask implements Runnable {
    public final CompassStreamHandler handler;
    public final double heading;

    public HeadingEmitTask(CompassStreamHandler handler, double heading) {
        this.handler = handler;
        this.heading = heading;
    }

    @Override
    public final void run() {
        EventSink sink = handler.eventSink;
        if (sink != null) {
            sink.success(heading);
        }
    }
}
