package app.callback;

/**
 * Callback that takes two arguments and returns a result.
 */
public interface BinaryCallback extends k6.a_2 {
    Object invoke(Object p1, Object p2);
}
