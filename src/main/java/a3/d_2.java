package a3;

/**
 * Merged class; here only the holder of the last emitted compass heading (a Double, or null).
 */
public final class d_2 {
    public Object k;

    public d_2(int kind, boolean flag) {
    }
}
