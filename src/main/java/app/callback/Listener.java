/*
 * Another Kotlin function marker with an Object result and no declared method.
 */
package app.callback;

public interface Listener extends kotlin.Function<Object> {}
