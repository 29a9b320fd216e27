package androidx.lifecycle;

/**
 * Throw helpers: the caller's failed check or bad argument becomes an exception with its message.
 */
public final class u0_2 {
    private u0_2() {
    }

    public static void q(String message) {
        throw new IllegalStateException(message);
    }

    public static void o(String message) {
        throw new IllegalArgumentException(message);
    }
}
