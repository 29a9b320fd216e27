// Stand-in for okhttp's HTTP/2 connection: its PING frame writer and close.
package http;

import java.io.IOException;
import okio.BufferedSink;

public final class Http2Connection {
    public final Writer writer = new Writer();
    public ErrorCode connectionError;
    public ErrorCode streamError;
    public IOException failure;
    private final BufferedSink sink;

    public Http2Connection(BufferedSink sink) {
        this.sink = sink;
    }

    // Records the codes and the cause, then closes the sink quietly.
    public void close(ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
        connectionError = connectionCode;
        streamError = streamCode;
        failure = cause;
        try {
            sink.close();
        } catch (IOException e) {
            // Already failing.
        }
    }

    public final class Writer {
        // One PING frame: length 8, type 6, flags, stream 0, then the two payload ints.
        public void ping(int payload1, boolean ack, int payload2) throws IOException {
            sink.writeByte(0).writeShort(8).writeByte(6).writeByte(ack ? 1 : 0).writeInt(0);
            sink.writeInt(payload1).writeInt(payload2);
            sink.flush();
        }
    }
}
