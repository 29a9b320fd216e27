// Stand-in for androidx.activity's back-press fallback holder (AAR, not served).
package d;

public class n {
    public static void b(n fallback) {
        fallback.onFallback();
    }

    public void onFallback() {
    }
}
