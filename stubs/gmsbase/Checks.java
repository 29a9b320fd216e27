// Stand-in for Play services' argument check (hands on to e3.z_2).
package gmsbase;

public final class Checks {
    public static void argument(String message, boolean ok) {
        e3.z_2.c(ok, message);
    }
}
