// Stand-in for share_plus's Share (Flutter plugin, not served).
package j;

import android.app.Activity;
import android.content.Context;

public class j0_2 {
    public Context j;
    public Activity k;
}
