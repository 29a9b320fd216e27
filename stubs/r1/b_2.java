// Stand-in for androidx.window's Bounds (AAR, not served).
package r1;

import android.graphics.Rect;

public class b_2 {
    public final Rect rect;

    public b_2(Rect rect) {
        this.rect = rect;
    }
}
