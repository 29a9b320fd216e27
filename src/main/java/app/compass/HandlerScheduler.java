package app.compass;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs orientation callbacks on the handler's thread (the sensor thread).
 */
public final class HandlerScheduler implements Executor {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
