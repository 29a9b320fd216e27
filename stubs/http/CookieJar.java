// Stand-in for okhttp's CookieJar; the caller supplies it.
package http;

import java.net.HttpCookie;
import java.util.List;

public interface CookieJar {
    void saveFromResponse(Url url, List<HttpCookie> cookies);
}
