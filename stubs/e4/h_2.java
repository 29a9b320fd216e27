// Stand-in for Play services' continuation listener (runs a j1.b_2 continuation into a result task).
package e4;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.concurrent.Executor;

public final class h_2 implements OnCompleteListener {
    private final Executor executor;
    private final j1.b_2 continuation;
    private final k_2 result;

    public h_2(Executor executor, j1.b_2 continuation, k_2 result) {
        this.executor = executor;
        this.continuation = continuation;
        this.result = result;
    }

    @Override
    public void onComplete(k_2 task) {
        executor.execute(() -> {
            if (task.getException() != null) {
                result.complete(null, task.getException());
            } else {
                result.complete(continuation.a(task), null);
            }
        });
    }
}
