package androidx.lifecycle;

/**
 * Throw helpers: the caller's failed check or bad argument becomes an exception with its message.
 */
public final class ThrowHelpers {
    private ThrowHelpers() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
