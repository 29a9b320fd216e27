// Stand-in for Play services' GoogleApiManager (only its handler is used).
package credentials.bridge;

import android.os.Handler;

public class GoogleApiManager {
    public final Handler handler;

    public GoogleApiManager(Handler handler) {
        this.handler = handler;
    }
}
