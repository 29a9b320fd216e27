// Stand-in for Play services' binder codec class (only its class initialisation is read).
package binder;

public final class BinderCodec {
    public static int marker;
}
