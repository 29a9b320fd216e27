// Stand-in for Play services' Task (completes once; public listeners are posted to the main looper).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import listeners.ResultListener;

import tasks.SuccessListener;

public class Task {
    public final Queue listenerQueue = new Queue();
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
        flushIfComplete();
    }

    public void flushIfComplete() {
        if (complete) {
            listenerQueue.flush(this);
        }
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        listenerQueue.add(task -> new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(task)));
        flushIfComplete();
        return this;
    }

    public Task addSuccessListener(SuccessListener listener) {
        return addOnCompleteListener(task -> {
            if (task.exception == null) {
                listener.onSuccess(task.result);
            }
        });
    }

    public Task addFailureListener(ResultListener listener) {
        return addOnCompleteListener(task -> {
            if (task.exception != null) {
                listener.onFailure(task.exception);
            }
        });
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * This stub gives null before completion or after a failure; Play services' getResult throws
     * IllegalStateException before completion and RuntimeExecutionException on failure.
     */
    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public static final class Queue {
        private final List<OnCompleteListener> entries = new ArrayList<>();

        public void add(OnCompleteListener listener) {
            entries.add(listener);
        }

        void flush(Task task) {
            List<OnCompleteListener> now = new ArrayList<>(entries);
            entries.clear();
            for (OnCompleteListener listener : now) {
                listener.onComplete(task);
            }
        }
    }
}
