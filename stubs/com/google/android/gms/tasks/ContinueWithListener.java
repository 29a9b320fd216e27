// Stand-in for Play services' continuation listener (runs a VoidContinuation continuation into a result task).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class ContinueWithListener implements OnCompleteListener {
    private final Executor executor;
    private final VoidContinuation continuation;
    private final Task result;

    public ContinueWithListener(Executor executor, VoidContinuation continuation, Task result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public void onComplete(Task task) {
        executor.execute(() -> {
            if (task.getException() != null) {
                result.complete(null, task.getException());
            } else {
                // A throwing continuation leaves result pending here; Play services fails the
                // result task instead.
                result.complete(continuation.then(task), null);
            }
        });
    }
}
