// Stand-in for okhttp's cookie-header helper; the JDK's HttpCookie parses.
package cookies;

import http.CookieJar;
import http.Headers;
import http.Url;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

public final class CookieHeaders {
    private CookieHeaders() {
    }

    // Saves the Set-Cookie values that parse; values that do not are skipped.
    public static void receiveHeaders(CookieJar jar, Url url, Headers headers) {
        List<HttpCookie> cookies = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            if ("Set-Cookie".equalsIgnoreCase(headers.name(i))) {
                try {
                    cookies.addAll(HttpCookie.parse("Set-Cookie: " + headers.value(i)));
                } catch (IllegalArgumentException e) {
                    // Not a cookie.
                }
            }
        }
        if (!cookies.isEmpty()) {
            jar.saveFromResponse(url, cookies);
        }
    }
}
