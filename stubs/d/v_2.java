// Stand-in for an androidx.activity class (AAR, not served).
package d;

public class v_2 {
}
