// Stand-in for androidx.core's ContextCompat (AAR, not served): asks the platform.
package androidx.core.content;

import android.content.Context;
import android.os.Process;
import java.util.Objects;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        Objects.requireNonNull(permission, "permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
