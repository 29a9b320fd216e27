// Stand-in for connectivity_plus's ConnectivityBroadcastReceiver (Flutter plugin, not served).
package b5;

import connectivity.ConnectivityHelper;
import io.flutter.plugin.common.EventSink;

public class c_2 {
    public ConnectivityHelper j;
    public EventSink k;
}
