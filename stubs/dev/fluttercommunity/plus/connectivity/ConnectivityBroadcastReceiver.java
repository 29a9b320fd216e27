// Stand-in for connectivity_plus's ConnectivityBroadcastReceiver (Flutter plugin, not served).
package dev.fluttercommunity.plus.connectivity;

import connectivity.ConnectivityHelper;
import io.flutter.plugin.common.EventSink;

public class ConnectivityBroadcastReceiver {
    public ConnectivityHelper connectivity;
    public EventSink events;
}
