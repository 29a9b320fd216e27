package app.signal;

import e0.m;

public final class CallbackTask implements Runnable {
    public final m callback;
    public final int mode;

    public CallbackTask(m callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Mode 0 hands a new f0.a_2 to a. Every other mode, including 1, reports a null result.
        switch (this.mode) {
            case 0:
                f0.a_2 resultBuilder = new f0.a_2();
                this.callback.a(resultBuilder);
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
