// Stand-in for the Play-services provider's get-credential controller (R8 name l0.e_2): holds the callback.
package l0;

public final class e_2 {
    private final e0.m<e0.GetCredentialResponse, f0.h_2> callback;

    public e_2(e0.m<e0.GetCredentialResponse, f0.h_2> callback) {
        this.callback = callback;
    }

    public e0.m<e0.GetCredentialResponse, f0.h_2> e() {
        return callback;
    }
}
