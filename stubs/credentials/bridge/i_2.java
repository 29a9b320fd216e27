// Stand-in for Play services' ListenerHolder (keyed by listener and type).
package credentials.bridge;

import java.util.concurrent.Executor;

public final class i_2 {
    public final d3.g_2 key;

    public i_2(Executor executor, Object listener, String type) {
        this.key = new d3.g_2(listener, type);
    }
}
