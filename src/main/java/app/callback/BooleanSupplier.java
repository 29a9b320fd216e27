package app.callback;

/**
 * Supplier with no arguments; callers read its result as a Boolean or drop it.
 */
public interface BooleanSupplier extends kotlin.Function<Object> {
    Object invoke();
}
