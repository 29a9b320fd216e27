// Stand-in, compile level only, for the task scheduler behind io.flutter.view.b0_2 (not served here).
package scheduling;

public final class TaskScheduler {
    public static final TaskScheduler DEFAULT = new TaskScheduler();
}
