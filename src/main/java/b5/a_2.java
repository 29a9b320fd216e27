package b5;

import app.steps.StepCounter;

import io.flutter.plugin.common.EventSink;

/**
 * Merged lambda class. Kind 28 delivers a step event on the main looper; the sink is read when
 * it runs, so an event posted before a cancel is dropped.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public a_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        if (kind == 28) {
            EventSink sink = ((StepCounter) a).sink;
            if (sink != null) {
                sink.success(b);
            }
        }
    }
}
