// Stand-in for Play services' unregister call of a listener holder (kind 0).
package y3;

import credentials.bridge.i_2;
import credentials.bridge.k_2;

public final class e_2 implements k_2 {
    public e_2(int kind, i_2 holder) {
    }

    @Override
    public void accept(Object client, Object completer) {
        ((e4.f_2) completer).setResult(true);
    }
}
