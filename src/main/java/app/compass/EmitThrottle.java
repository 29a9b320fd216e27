package app.compass;

/**
 * Time of the last emission, cleared on listen and on cancel.
 */
public final class EmitThrottle {
    public long lastEmitTime;
}
