// Stand-in for androidx.core's WindowInsetsCompat (AAR, not served).
package b0;

import android.view.View;
import android.view.WindowInsets;

public class p0_2 {
    public final WindowInsets insets;

    private p0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public static p0_2 a(View view, WindowInsets insets) {
        return new p0_2(insets);
    }
}
