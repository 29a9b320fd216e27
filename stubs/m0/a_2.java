// Stand-in for the Play-services provider's create-credential controller (R8 name m0.a_2): holds the callback.
package m0;

public final class a_2 {
    public final e0.m<e0.c_2, f0.d_2> d;

    public a_2(e0.m<e0.c_2, f0.d_2> d) {
        this.d = d;
    }
}
