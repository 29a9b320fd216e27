// Stand-in for an androidx.activity helper built lazily from d.v_2 (AAR, not served).
package d;

public class t_2 {
    public final v_2 source;

    public t_2(v_2 source) {
        this.source = source;
    }
}
