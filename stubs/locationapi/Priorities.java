// Stand-in for Play services' Priority check.
package locationapi;

public final class Priorities {
    public static void check(int priority) {
        if (priority != 100 && priority != 102 && priority != 104 && priority != 105) {
            throw new IllegalArgumentException(String.format("priority %d must be a Priority.PRIORITY_* constant", priority));
        }
    }
}
