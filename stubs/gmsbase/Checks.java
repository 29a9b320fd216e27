// Stand-in for Play services' argument check (hands on to Preconditions).
package gmsbase;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    public static void argument(String message, boolean ok) {
        Preconditions.checkArgument(ok, message);
    }
}
