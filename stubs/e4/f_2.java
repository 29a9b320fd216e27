// Stand-in for Play services' TaskCompletionSource (completes its e4.k_2 task once).
package e4;

public class f_2 {
    private final k_2 task = new k_2();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }

    public k_2 getTask() {
        return task;
    }
}
