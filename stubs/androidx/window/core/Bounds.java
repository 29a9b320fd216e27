// Stand-in for androidx.window's Bounds (AAR, not served).
package androidx.window.core;

import android.graphics.Rect;

public class Bounds {
    public final Rect rect;

    public Bounds(Rect rect) {
        this.rect = rect;
    }
}
