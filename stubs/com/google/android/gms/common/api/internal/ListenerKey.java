// Stand-in for Play services' ListenerHolder.ListenerKey (listener identity and type).
package com.google.android.gms.common.api.internal;

public final class ListenerKey {
    private final Object listener;
    private final String type;

    public ListenerKey(Object listener, String type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ListenerKey && ((ListenerKey) other).listener == listener && ((ListenerKey) other).type.equals(type);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + type.hashCode();
    }
}
