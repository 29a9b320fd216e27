// Stand-in for Flutter's EventChannel.StreamHandler (the engine is not served here).
package io.flutter.plugin.common;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel();
}
