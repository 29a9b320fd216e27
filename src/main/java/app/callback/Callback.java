/*
 * Kotlin function marker with an Object result that declares no method.
 */
package app.callback;

public interface Callback extends kotlin.Function<Object> {}
