/*
 * Decodes a chunked HTTP/1 body. Each chunk starts with a hexadecimal size line that may carry ';'
 * extensions, and a zero-size chunk ends the body and is followed by trailer headers. Each read
 * returns bytes from the current chunk only, and the next size line is read once that chunk is
 * used up. An early end of stream, or a close that cannot drain the rest, ends the body as
 * truncated and stops the connection from taking new exchanges.
 */
package net.fendabex;

import androidx.lifecycle.ThrowHelpers;

import kotlin.text.CharsKt;

import core.BufferedSocket;

import http.Url;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Buffer;
import okio.BufferedSource;

import kotlin.text.StringsKt;

import util.IoUtil;

public final class ChunkedSource extends AbstractSource {
    /**
     * -1 means no size line has been read yet. 0 means the current chunk is used up and its line
     * ending has not been read.
     */
    public long bytesRemainingInChunk = -1L;
    /**
     * Becomes false after the zero-size chunk, and from then on every read returns -1.
     */
    public boolean hasMoreChunks = true;

    public ChunkedSource(Http1Codec exchange, Url call) {
        super(exchange, call);
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            Http1Codec exchange = this.exchange;
            BufferedSocket sourceHolder = exchange.sourceHolder;
            if (!this.closed) {
                if (this.hasMoreChunks) {
                    long remaining = this.bytesRemainingInChunk;
                    if (remaining == 0L || remaining == -1L) {
                        // After a finished chunk, its line ending comes before the next size line.
                        if (remaining != -1L) {
                            sourceHolder.source.readUtf8LineStrict(Long.MAX_VALUE);
                        }
                        try {
                            BufferedSource source = sourceHolder.source;
                            Buffer buffer = source.getBuffer();
                            // require(1) fails with an EOFException on an exhausted stream, so a
                            // missing size line is an error and not an empty body.
                            source.require(1L);
                            int index = 0;
                            // Counts the leading hex digits (ASCII 0-9, a-f, A-F) in the buffer,
                            // pulling in one more byte each time. It stops at the first other byte
                            // or at the end of input.
                            while (true) {
                                int next = index + 1;
                                if (!source.request(next)) {
                                    break;
                                }
                                byte digit = buffer.getByte(index);
                                if (digit >= 48 && digit <= 57 || digit >= 97 && digit <= 102 || digit >= 65 && digit <= 70) {
                                    index = next;
                                    continue;
                                }
                                // A size line that does not start with a hex digit is rejected,
                                // and the NumberFormatException becomes a ProtocolException below.
                                if (index == 0) {
                                    CharsKt.checkRadix(16);
                                    String hex = Integer.toString(digit, 16);
                                    hex.getClass();
                                    throw new NumberFormatException("Expected leading [0-9a-fA-F] character but was 0x".concat(hex));
                                }
                                break;
                            }
                            // For the line "1a;name=x" this parses 26, and the rest of the line,
                            // ";name=x", is the extension text.
                            this.bytesRemainingInChunk = buffer.readHexadecimalUnsignedLong();
                            String extensions = StringsKt.trim(sourceHolder.source.readUtf8LineStrict(Long.MAX_VALUE)).toString();
                            // A negative size, which happens when the hex value sets the top bit
                            // of a long, is a protocol error. So is trailing text that does not
                            // start with ';'.
                            if (this.bytesRemainingInChunk < 0L || extensions.length() > 0 && !StringsKt.startsWith(extensions, ";", false)) {
                                throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.bytesRemainingInChunk + extensions + "\"");
                            }
                        } catch (NumberFormatException e) {
                            throw new ProtocolException(e.getMessage());
                        }
                        if (this.bytesRemainingInChunk == 0L) {
                            this.hasMoreChunks = false;
                            // The trailer section after the last chunk is read as headers and
                            // handed over, which finishes the body.
                            this.readTrailers(exchange.headersReader.readHeaders());
                        }
                        if (!this.hasMoreChunks) {
                            return -1L;
                        }
                    }
                    // Never reads past the current chunk, more than byteCount or more than 8192 at
                    // once. With 20000 left it reads 8192.
                    long read = super.read(sink, Math.min(Math.min(8192L, byteCount), this.bytesRemainingInChunk));
                    // End of stream in the middle of a chunk is a protocol error. Before throwing,
                    // the connection is stopped from taking new exchanges and the body is ended as
                    // truncated.
                    if (read == -1L) {
                        exchange.connection.noNewExchanges();
                        ProtocolException e = new ProtocolException("unexpected end of stream");
                        this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
                        throw e;
                    }
                    this.bytesRemainingInChunk -= read;
                    return read;
                }
                return -1L;
            }
            // Reading after close is reported through ThrowHelpers.illegalState with the message
            // "closed".
            ThrowHelpers.illegalState("closed");
            return 0L;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() {
        if (!this.closed) {
            // When chunks are left, the rest of the body is passed to IoUtil.discard. If that
            // fails or returns false, the connection takes no new exchanges and the body ends as
            // truncated.
            if (this.hasMoreChunks) {
                boolean discarded = false;

                try {
                    discarded = IoUtil.discard(this, 100);
                } catch (Exception e) {
                    // An IOException while draining is swallowed and handled like a failed
                    // discard, while other exceptions propagate.
                    if (!(e instanceof IOException)) {
                        throw rethrow(e);
                    }
                }

                if (!discarded) {
                    this.exchange.connection.noNewExchanges();
                    this.readTrailers(Http1Codec.TRAILERS_TRUNCATED);
                }
            }

            // closed is set last because this source is handed to IoUtil.discard above, and read
            // rejects a closed source.
            this.closed = true;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
