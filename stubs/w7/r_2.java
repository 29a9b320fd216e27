// Stand-in for okhttp's HTTP/2 connection (R8 name w7.r_2): its PING frame writer and close.
package w7;

import java.io.IOException;
import okio.BufferedSink;

public final class r_2 {
    public final Writer F = new Writer();
    public b_2 connectionError;
    public b_2 streamError;
    public IOException failure;
    private final BufferedSink sink;

    public r_2(BufferedSink sink) {
        this.sink = sink;
    }

    // Records the codes and the cause, then closes the sink quietly.
    public void a(b_2 connectionCode, b_2 streamCode, IOException cause) {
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
        public void j(int payload1, boolean ack, int payload2) throws IOException {
            sink.writeByte(0).writeShort(8).writeByte(6).writeByte(ack ? 1 : 0).writeInt(0);
            sink.writeInt(payload1).writeInt(payload2);
            sink.flush();
        }
    }
}
