// Stand-in for an R8-renamed library class (probably okhttp internal, not served).
package q7;

public class b_2 {
}
