// Stand-in for okhttp's HttpUrl: identifies the request for the cookie jar.
package http;

import java.net.URI;

public final class Url {
    public final URI uri;

    public Url(String url) {
        this.uri = URI.create(url);
    }
}
