package net.fendabex;

import static org.junit.Assert.*;

import app.bytes.ExposedByteArrayOutputStream;
import app.flow.WindowCounter;
import org.junit.Test;

public class HttpTest {
    @Test
    public void windowCounterAddsDeltasAndChecksThem() {
        WindowCounter c = new WindowCounter(3);
        WindowCounter.update(c, 100, 40, 0);
        assertEquals(60, c.getUnacknowledged());
        assertEquals("WindowCounter(streamId=3, total=100, acknowledged=40, unacknowledged=60)", c.toString());
        WindowCounter.update(c, 50, 50, 1);
        assertEquals(100, c.total);
        assertEquals(90, c.acknowledged);
        assertThrows(IllegalStateException.class, () -> WindowCounter.update(c, -1, 0, 0));
        assertThrows(IllegalStateException.class, () -> WindowCounter.update(c, 0, 100, 0));
    }

    @Test
    public void exposedBufferIsTheLiveArray() {
        ExposedByteArrayOutputStream out = new ExposedByteArrayOutputStream();
        out.write(1);
        out.write(2);
        out.write(3);
        byte[] raw = out.getRawBuffer();
        assertSame(raw, out.getBuffer());
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOf(raw, 3));
    }
}
