package app.callback;

/**
 * Adds nothing beyond the interface it extends.
 */
public interface Listener extends k6.a_2 {}
