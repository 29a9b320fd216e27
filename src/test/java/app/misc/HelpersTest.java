package app.misc;

import static org.junit.Assert.*;

import app.bytes.AtomicFileStore;
import app.util.SuppressedMethods;
import app.viewmodel.CreationExtras;
import java.io.File;
import java.io.IOException;
import org.junit.Test;

public class HelpersTest {
    @Test
    public void creationExtrasCompareByEntries() {
        CreationExtras a = new CreationExtras() {};
        CreationExtras b = new CreationExtras() {};
        a.extras.put("k", "v");
        b.extras.put("k", "v");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("CreationExtras(extras={k=v})", a.toString());
    }

    @Test
    public void addSuppressedIsFoundAndWorks() throws Exception {
        Exception a = new Exception("a");
        Exception b = new Exception("b");
        SuppressedMethods.addSuppressedMethod.invoke(a, b);
        assertArrayEquals(new Throwable[] {b}, a.getSuppressed());
    }

    @Test
    public void fileStoreExceptionNamesBothFiles() {
        IOException e = new AtomicFileStore(new File("a.tmp"), new File("a.bak"), "store");
        assertEquals("a.tmp -> a.bak: store", e.getMessage());
    }
}
