// Stand-in for androidx.window's WindowMetrics (AAR, not served).
package u1;

import b0.p0_2;
import r1.b_2;

public class j_2 {
    public final b_2 bounds;
    public final p0_2 insets;

    public j_2(b_2 bounds, p0_2 insets) {
        this.bounds = bounds;
        this.insets = insets;
    }
}
