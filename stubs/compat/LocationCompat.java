// Stand-in for androidx LocationCompat (only a class field is read).
package compat;

public final class LocationCompat {
    public static int version;
}
