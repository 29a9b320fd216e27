// Stand-in for okhttp's OkHttpClient: only its cookie jar.
package http;

public final class HttpClient {
    public final CookieJar cookieJar;

    public HttpClient(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }
}
