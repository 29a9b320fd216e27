/*
 * Reads an HTTP/1 body of known byte length and caps each read so it never passes that length.
 * Reaching the length finishes the body with empty trailers, while ending early throws and ends
 * the body as truncated. Closing with bytes left tries to drain them first, in the same way as the
 * chunked source.
 */
package net.fendabex;

import androidx.lifecycle.ThrowHelpers;

import http.Headers;
import http.Url;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Buffer;

import util.IoUtil;

public final class FixedLengthSource extends AbstractSource {
    /**
     * Bytes of the body not yet read. Zero means the body is finished.
     */
    public long bytesRemaining;

    public FixedLengthSource(Http1Codec exchange, Url call, long bytesRemaining) {
        super(exchange, call);
        this.bytesRemaining = bytesRemaining;
        // A zero-length body is finished during construction, before any read.
        if (this.bytesRemaining == 0L) {
            this.readTrailers(Headers.EMPTY);
        }

    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        if (this.closed) {
            ThrowHelpers.illegalState("closed");
            return 0L;
        } else {
            long remaining = this.bytesRemaining;
            // Reads after the end return -1 without touching the socket.
            if (remaining == 0L) {
                return -1L;
            } else {
                // Never reads past the declared length or byteCount. With 10000 left, reads of 8192
                // give 8192 and then 1808.
                long read = super.read(sink, Math.min(Math.min(remaining, 8192L), byteCount));
                // Getting fewer bytes than declared is a protocol error, and the connection then
                // takes no new exchanges.
                if (read == -1L) {
                    this.exchange.connection.noNewExchanges();
                    ProtocolException e = new ProtocolException("unexpected end of stream");
                    this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
                    throw rethrow(e);
                } else {
                    this.bytesRemaining -= read;
                    // The body is finished as soon as the last declared byte is read, not on the
                    // read after it.
                    if (this.bytesRemaining == 0L) {
                        this.readTrailers(Headers.EMPTY);
                    }

                    return read;
                }
            }
        }
    }

    @Override
    public final void close() {
        if (!this.closed) {
            // Leftover bytes go to IoUtil.discard. If that fails or returns false, the body ends
            // as truncated.
            if (this.bytesRemaining != 0L) {
                boolean discarded = false;

                try {
                    discarded = IoUtil.discard(this, 100);
                } catch (Exception e) {
                    if (!(e instanceof IOException)) {
                        throw rethrow(e);
                    }
                }

                if (!discarded) {
                    this.exchange.connection.noNewExchanges();
                    this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
                }
            }

            this.closed = true;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
