// Stand-in for sqflite's QueuedOperation (Flutter plugin, not served).
package z4;

public class d_2 {
    public final Runnable a;

    public d_2(Runnable a) {
        this.a = a;
    }
}
