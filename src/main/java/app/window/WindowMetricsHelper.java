package app.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowInsets;
import android.view.WindowManager;

import b0.p0_2;

import r1.b_2;

import u1.j_2;

/**
 * Reads window bounds and insets through WindowManager's window-metrics calls, which need API 30
 * or later.
 */
public final class WindowMetricsHelper {
    public static final WindowMetricsHelper INSTANCE = new WindowMetricsHelper();

    /**
     * Gives the bounds as the window is now, for example in multi-window mode. maximumBounds gives
     * the largest the window could become.
     */
    public static Rect currentBounds(Activity activity) {
        return activity.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();
    }

    public static j_2 createWindowLayout(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        // Insets and bounds both come from the current metrics of the same window manager.
        p0_2 currentInsets = p0_2.a(null, wm.getCurrentWindowMetrics().getWindowInsets());
        Rect bounds = wm.getCurrentWindowMetrics().getBounds();
        b_2 windowBounds = new b_2(bounds);
        return new j_2(windowBounds, currentInsets);
    }

    public static Rect maximumBounds(Activity activity) {
        return activity.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds();
    }

    public final p0_2 currentInsets(Context context) {
        WindowInsets windowInsets = context.getSystemService(WindowManager.class).getCurrentWindowMetrics()
                .getWindowInsets();
        return p0_2.a(null, windowInsets);
    }
}
