// Stand-in for okhttp's Protocol (R8 name p7.x_2).
package p7;

public enum x_2 {
    HTTP_1_0,
    HTTP_1_1
}
