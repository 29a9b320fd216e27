// Stand-in for an R8-renamed sync store of unknown origin (not served).
package sync;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public interface SyncStore {
    Charset CHARSET = StandardCharsets.UTF_8;

    void finish(ErrorSink listener, boolean success);
}
