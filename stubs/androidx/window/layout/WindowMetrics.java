// Stand-in for androidx.window's WindowMetrics (AAR, not served).
package androidx.window.layout;

import androidx.core.view.WindowInsetsCompat;
import androidx.window.core.Bounds;

public class WindowMetrics {
    /**
     * AndroidX exposes this through getBounds() as a Rect.
     */
    public final Bounds bounds;
    public final WindowInsetsCompat insets;

    public WindowMetrics(Bounds bounds, WindowInsetsCompat insets) {
        this.bounds = bounds;
        this.insets = insets;
    }
}
