// Stand-in for Play services' ListenerHolder.ListenerKey (listener identity and type).
package d3;

public final class g_2 {
    private final Object listener;
    private final String type;

    public g_2(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof g_2 && ((g_2) other).listener == listener && ((g_2) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
