// Stand-in for an R8-renamed sync task of unknown origin (not served).
package sync;

public class SyncTask {
    public final SyncStore store;
    public final ErrorSink listener;

    public SyncTask(SyncStore store, ErrorSink listener) {
        this.store = store;
        this.listener = listener;
    }
}
