// Stand-in for Play services' unregister call of a listener holder (kind 0).
package com.google.android.gms.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class UnregisterListenerCall implements RemoteCall {
    public UnregisterListenerCall(int kind, ListenerHolder holder) {
    }

    @Override
    public void accept(Object client, Object completer) {
        ((TaskCompletionSource) completer).setResult(true);
    }
}
