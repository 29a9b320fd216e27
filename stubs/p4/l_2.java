// Stand-in for an R8-renamed class of an unknown library (not served).
package p4;

public class l_2 {
    public Target b;

    public interface Target {
        void b();
    }
}
