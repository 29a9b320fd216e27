// Stand-in for Play services' RemoteCall.
package credentials.bridge;

import android.os.RemoteException;

public interface k_2 {
    void accept(Object client, Object completer) throws RemoteException;
}
