// Stand-in for Play services' identity SignInClient (holds the client key).
package identity;

public final class IdentityClient {
    public final String clientKey;

    public IdentityClient(String clientKey) {
        this.clientKey = clientKey;
    }
}
