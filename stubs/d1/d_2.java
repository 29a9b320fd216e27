// Stand-in for an R8-merged Runnable (kind 6: late onCreate of a lifecycle helper added after its bridge's onCreate).
package d1;

import android.os.Bundle;

import credentials.bridge.CredentialBridge;
import credentials.bridge.LifecycleHelper;

public final class d_2 implements Runnable {
    private final Object a;
    private final Object b;

    public d_2(int kind, Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        CredentialBridge bridge = (CredentialBridge) a;
        if (bridge.number > 0) {
            Bundle saved = (Bundle) bridge.secondary;
            ((LifecycleHelper) b).onCreate(saved != null ? saved.getBundle("ConnectionlessLifecycleHelper") : null);
        }
    }
}
