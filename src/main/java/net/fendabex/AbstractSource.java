/*
 * Base for HTTP/1 response body sources that read from the Http1Codec's buffered socket source.
 * Subclasses limit how much each read takes and call readTrailers when the body ends, whether
 * normally or truncated. That call moves the codec from state 5 to state 6 and detaches the
 * timeout.
 */
package net.fendabex;

import cookies.CookieHeaders;

import http.CookieJar;
import http.Headers;
import http.HttpClient;
import http.Url;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

public abstract class AbstractSource implements Source {
    public boolean closed;
    public final Http1Codec exchange;
    public final Url call;
    public final ForwardingTimeout timeout;

    public AbstractSource(Http1Codec exchange, Url call) {
        call.getClass();
        this.exchange = exchange;
        this.call = call;
        // The socket's timeout is wrapped so this source can let go of it once the body is done,
        // while timeout() keeps returning the same object.
        Timeout delegate = exchange.sourceHolder.source.timeout();
        delegate.getClass();
        ForwardingTimeout forwardingTimeout = new ForwardingTimeout(delegate);
        this.timeout = forwardingTimeout;
    }

    // Finishes the body once and hands non-empty trailers to the client's cookie jar.
    public final void readTrailers(Headers trailers) {
        trailers.getClass();
        Http1Codec exchange = this.exchange;
        int state = exchange.state;
        // In state 6 a repeat call does nothing, so both the end-of-body path and the close path
        // may call this. Any state other than 5 or 6 is an error.
        if (state != 6) {
            if (state != 5) {
                throw new IllegalStateException("state: " + exchange.state);
            }
            ForwardingTimeout timeout = this.timeout;
            Timeout delegate = timeout.delegate();
            // The original timeout is detached and its deadline and timeout are cleared, so later
            // reads on the socket are not bound by this body's limits.
            timeout.setDelegate(Timeout.NONE);
            delegate.clearDeadline();
            delegate.clearTimeout();
            exchange.state = 6;
            // Trailers, including the trailer section after a chunked body, reach the cookie jar
            // only when they have entries and the client has a jar.
            if (trailers.size() > 0) {
                HttpClient client = exchange.client;
                if (client != null) {
                    CookieJar cookieJar = client.cookieJar;
                    if (cookieJar != null) {
                        CookieHeaders.receiveHeaders(cookieJar, this.call, trailers);
                    }
                }
            }
        }
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        Http1Codec exchange = this.exchange;
        sink.getClass();
        try {
            return exchange.sourceHolder.source.read(sink, byteCount);
        } catch (Exception e) {
            // Only an IOException stops the connection from taking new exchanges and ends the body
            // as truncated. Every exception is rethrown unchanged.
            if (e instanceof IOException) {
                exchange.connection.noNewExchanges();
                this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
            }
            throw rethrow(e);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
