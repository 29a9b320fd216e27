/*
 * Kotlin function type taking two Object arguments and returning an Object.
 */
package app.callback;

public interface BinaryCallback extends kotlin.Function<Object> {
    Object invoke(Object p1, Object p2);
}
