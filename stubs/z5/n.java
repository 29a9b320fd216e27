// Stand-in for Flutter's MethodChannel.MethodCallHandler (the engine is not served here).
package z5;

public interface n {
    void onMethodCall(m call, o_2 result);
}
