// Stand-in for Play services' RemoteCall.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object completer) throws RemoteException;
}
