// Stand-in for Play services' Task (completes once; public listeners are posted to the main looper).
package e4;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

import listeners.ResultListener;
import tasks.SuccessListener;

public class k_2 {
    public final Queue b = new Queue();
    private boolean complete;
    private Object result;
    private Exception exception;

    void complete(Object result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        this.exception = exception;
        complete = true;
        h();
    }

    public void h() {
        if (complete) {
            b.flush(this);
        }
    }

    public k_2 addOnCompleteListener(OnCompleteListener listener) {
        b.d(task -> new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(task)));
        h();
        return this;
    }

    public k_2 addSuccessListener(SuccessListener listener) {
        return addOnCompleteListener(task -> {
            if (task.exception == null) {
                listener.onSuccess(task.result);
            }
        });
    }

    public k_2 addFailureListener(ResultListener listener) {
        return addOnCompleteListener(task -> {
            if (task.exception != null) {
                listener.onFailure(task.exception);
            }
        });
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public static final class Queue {
        private final List<OnCompleteListener> entries = new ArrayList<>();

        public void d(OnCompleteListener listener) {
            entries.add(listener);
        }

        void flush(k_2 task) {
            List<OnCompleteListener> now = new ArrayList<>(entries);
            entries.clear();
            for (OnCompleteListener listener : now) {
                listener.onComplete(task);
            }
        }
    }
}
