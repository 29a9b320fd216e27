// Stand-in, compile level only, for the default delegate of BridgeAdapter(kind) (not served here).
package io.flutter.view;

import scheduling.TaskScheduler;

public final class b0_2 {
    public b0_2(TaskScheduler scheduler) {
    }
}
