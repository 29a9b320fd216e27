// Stand-in for Play services' Boolean-to-Void task continuation.
package j1;

public class b_2 {
    public static final b_2 o = new b_2();

    public Object a(e4.k_2 task) {
        return null;
    }
}
