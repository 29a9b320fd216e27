/*
 * A ByteArrayOutputStream whose internal array can be read directly instead of through a copy.
 */
package app.bytes;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * Only the first size() bytes of the returned array hold written data, and a later write that
     * grows the stream replaces the array.
     */
    public byte[] getRawBuffer() {
        return buf;
    }

    public byte[] getBuffer() {
        byte[] buffer = this.buf;
        buffer.getClass();
        return buffer;
    }

    public ExposedByteArrayOutputStream() {
    }

    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }
}
