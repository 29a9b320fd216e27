// Stand-in for an R8-renamed text callback of unknown origin (not served).
package sync;

public interface TextSink {
    void deliver(String text);
}
