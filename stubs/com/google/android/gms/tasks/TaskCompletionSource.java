// Stand-in for Play services' TaskCompletionSource (completes its Task task once).
package com.google.android.gms.tasks;

public class TaskCompletionSource {
    private final Task task = new Task();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public Task getTask() {
        return task;
    }
}
