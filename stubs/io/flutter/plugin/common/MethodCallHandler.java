// Stand-in for Flutter's MethodChannel.MethodCallHandler (the engine is not served here).
package io.flutter.plugin.common;

import z5.o_2;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, o_2 result);
}
