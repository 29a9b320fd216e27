// Stand-in for Play services' binder codec class (only its class initialisation is read).
package t3;

public final class d_2 {
    public static int a;
}
