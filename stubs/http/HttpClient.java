// Stand-in for okhttp's OkHttpClient (R8 name http.HttpClient): only its cookie jar.
package http;

public final class HttpClient {
    public final CookieJar cookieJar;

    public HttpClient(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }
}
