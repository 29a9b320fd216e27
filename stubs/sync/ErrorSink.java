// Stand-in for an R8-renamed error callback of unknown origin (not served).
package sync;

public interface ErrorSink {
    void onError(Exception exception);
}
