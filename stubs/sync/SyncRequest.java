// Stand-in for an R8-renamed request of unknown origin (not served).
package sync;

public class SyncRequest {
    public Object sink;
    public Exception failure;

    public SyncRequest(Object sink) {
        this.sink = sink;
    }

    public void fail(Exception exception) {
        failure = exception;
    }
}
