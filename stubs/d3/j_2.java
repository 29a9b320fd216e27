// Stand-in for Play services' RegistrationMethods builder.
package d3;

import credentials.bridge.i_2;
import credentials.bridge.k_2;

public final class j_2 {
    public k_2 a;
    public k_2 b;
    public i_2 c;
    public int d;

    public j_2 a() {
        e3.z_2.c(a != null, "Must set register function");
        e3.z_2.c(b != null, "Must set unregister function");
        e3.z_2.c(c != null, "Must set holder");
        return this;
    }
}
