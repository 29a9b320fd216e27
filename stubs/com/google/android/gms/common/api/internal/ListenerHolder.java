// Stand-in for Play services' ListenerHolder (keyed by listener and type).
package com.google.android.gms.common.api.internal;

import java.util.concurrent.Executor;

public final class ListenerHolder {
    public final ListenerKey key;

    public ListenerHolder(Executor executor, Object listener, String type) {
        this.key = new ListenerKey(listener, type);
    }
}
