// Stand-in for androidx.core's WindowInsetsCompat (AAR, not served).
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsCompat {
    public final WindowInsets insets;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * Ignores view; androidx takes root insets from it.
     */
    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets insets) {
        return new WindowInsetsCompat(insets);
    }
}
