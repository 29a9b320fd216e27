/*
 * Reads an HTTP/1 body that ends where the connection's stream ends. Reaching that end finishes
 * the body with empty trailers. Closing before it ends the body as truncated without draining,
 * since there is no known end to drain to.
 */
package net.fendabex;

import androidx.lifecycle.ThrowHelpers;

import http.Headers;
import http.Url;

import okio.Buffer;

public final class UnknownLengthSource extends AbstractSource {
    /**
     * Set at end of stream, so later reads return -1 without reading the socket again.
     */
    public boolean inputExhausted;

    public UnknownLengthSource(Http1Codec exchange, Url call) {
        super(exchange, call);
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        long result;
        if (this.closed) {
            ThrowHelpers.illegalState("closed");
            result = 0L;
        } else {
            if (this.inputExhausted) {
                return -1L;
            }

            // Reads at most byteCount, and never more than 8192 at once.
            long read = super.read(sink, Math.min(8192L, byteCount));
            if (read == -1L) {
                this.inputExhausted = true;
                this.readTrailers(Headers.EMPTY);
                return -1L;
            } else {
                result = read;
            }
        }

        return result;
    }

    @Override
    public final void close() {
        if (!this.closed) {
            if (!this.inputExhausted) {
                this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
            }

            this.closed = true;
        }
    }
}
