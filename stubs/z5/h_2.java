// Stand-in for Flutter's EventChannel.StreamHandler (the engine is not served here).
package z5;

public interface h_2 {
    void v(Object arguments, g_2 events);

    void onCancel();
}
