/*
 * Reads the window's current and maximum bounds and its current insets from the platform
 * WindowManager, converting them to androidx types where needed.
 */
package app.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsCompat;
import androidx.window.core.Bounds;
import androidx.window.layout.WindowMetrics;

public final class WindowMetricsHelper {
    public static final WindowMetricsHelper INSTANCE = new WindowMetricsHelper();

    public static Rect currentBounds(Activity activity) {
        return activity.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
    }

    public static WindowMetrics createWindowLayout(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        WindowInsetsCompat currentInsets =
                WindowInsetsCompat.toWindowInsetsCompat(null, wm.getCurrentWindowMetrics().getWindowInsets());
        Rect bounds = wm.getCurrentWindowMetrics().getBounds();
        Bounds windowBounds = new Bounds(bounds);
        return new WindowMetrics(windowBounds, currentInsets);
    }

    public static Rect maximumBounds(Activity activity) {
        // Maximum metrics give the largest bounds the window could take, which can exceed the
        // current bounds, for example in multi-window mode.
        return activity.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
    }

    /**
     * The only instance method, reached through INSTANCE; it returns just the converted current
     * insets.
     */
    public final WindowInsetsCompat currentInsets(Context context) {
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics()
                .getWindowInsets();
        return WindowInsetsCompat.toWindowInsetsCompat(null, windowInsets);
    }
}
