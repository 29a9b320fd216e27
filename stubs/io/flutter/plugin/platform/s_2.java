// Stand-in for Flutter's platform-view flag holder (the engine is not served here).
package io.flutter.plugin.platform;

public class s_2 {
    public void e(boolean enabled) {
    }
}
