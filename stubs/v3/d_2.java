// Stand-in for an R8-merged Play services Handler (only post is used).
package v3;

import android.os.Handler;
import android.os.Looper;

public class d_2 extends Handler {
    public d_2(Looper looper, int kind) {
        super(looper);
    }
}
