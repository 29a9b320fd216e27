// Stand-in for connectivity_plus's ConnectivityBroadcastReceiver (Flutter plugin, not served).
package b5;

import connectivity.ConnectivityHelper;

public class c_2 {
    public ConnectivityHelper j;
    public z5.g_2 k;
}
