/*
 * Tests an HTTP/1.1 response reader by feeding it canned bytes that always open with a 200 status
 * line. Each call to h puts a fresh codec in the shared field c and reads the headers. A test then
 * opens a chunked, fixed-length or read-to-end body source and checks the text, c.state, the
 * connection's noNewExchanges flag and the cookies in jar. The later tests check smaller helpers
 * one at a time.
 */
package net.fendabex;

import static org.junit.Assert.*;

import android.support.v4.media.session.a_2;
import androidx.lifecycle.q0_2;
import app.bytes.ExposedByteArrayOutputStream;
import app.flow.WindowCounter;
import bridge.BridgeAdapter;
import core.BufferedSocket;
import credentials.bridge.CredentialBridge;
import http.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.SSLPeerUnverifiedException;
import kotlin.jvm.functions.Function0;
import okio.Buffer;
import okio.Okio;
import okio.Source;
import org.junit.Test;
import threads.NamedThreadFactory;

public class HttpTest {
    static final Url U = new Url("http://h/");
    /**
     * JUnit makes a new instance for each test, so this starts empty in every test, but it is not
     * cleared between calls to h within one test.
     */
    List<HttpCookie> jar = new ArrayList<>();
    Http1Codec c;

    InputStream in(String s) {
        return new ByteArrayInputStream(("HTTP/1.1 200 OK\r\n" + s).getBytes());
    }

    /**
     * The pipe is never connected, so reading past s throws an IOException instead of reaching end
     * of stream.
     */
    InputStream thr(String s) {
        return new SequenceInputStream(in("\r\n" + s), new PipedInputStream());
    }

    Headers h(InputStream i) throws IOException {
        c = new Http1Codec(new HttpClient((u, l) -> { assertSame(U, u); jar.addAll(l); }), new Http1Codec.Connection(), new BufferedSocket(i));
        return c.readResponseHeaders();
    }

    Source ch(String body) throws IOException {
        h(in("\r\n" + body));
        return c.newChunkedSource(U);
    }

    static String all(Source s) throws IOException {
        Buffer b = new Buffer();
        while (s.read(b, 8192) != -1) ;
        return b.readUtf8();
    }

    static String bad(Source s) {
        return assertThrows(ProtocolException.class, () -> all(s)).getMessage();
    }

    static List<String> l(Headers r) {
        List<String> o = new ArrayList<>();
        for (int i = 0; i < r.size(); i++) Collections.addAll(o, r.name(i), r.value(i));
        return o;
    }

    /**
     * Rethrows t without declaring it: the cast to T is erased, so a checked exception can leave a
     * Function0 lambda.
     */
    static <T extends Throwable> Object sn(Throwable t) throws T {
        throw (T) t;
    }

    @Test
    public void readsHeaders() throws Exception {
        Headers r = h(in("Content-Length: 5\r\nX:  a \r\n:path:/x\r\nbare\r\n\r\n"));
        // Values are trimmed, and a name that starts with a colon splits at the next colon. A line
        // with no colon gives an empty name, with the whole line as the value.
        assertEquals(List.of("Content-Length", "5", "X", "a", ":path", "/x", "", "bare"), l(r));
        assertEquals(4, c.state);
        assertThrows(EOFException.class, () -> h(in("a".repeat(262145) + "\r\n\r\n")));
    }

    @Test
    public void headerRulesColonFromIndex1AndOneBudget() throws Exception {
        // ":x" has no colon after index 0, so it gives an empty name and the value "x". "a::b"
        // splits at its first colon.
        assertEquals(List.of("", "x", "a", ":b"), l(h(in(":x\r\na::b\r\n\r\n"))));
        // 262129 characters plus the 15 of the status line make 262144: x fits, but "b" + x does
        // not.
        String x = "a:" + "x".repeat(262127);
        assertThrows(EOFException.class, () -> h(in("b" + x + "\r\n\r\n")));
        h(in(x + "\r\n\r\n0\r\nA: b\r\n\r\n"));
        // The spent budget also fails the short trailer line A: b, so trailers draw on the same
        // budget as the headers.
        assertThrows(EOFException.class, () -> all(c.newChunkedSource(U)));
    }

    @Test
    public void readsChunkedBody() throws Exception {
        String z = "abcdefghijklmnopqrstuvwxyz";
        // Hex 1a is 26, the length of z, and the extension ;n=v is skipped.
        Source s = ch("1a;n=v\r\n" + z + "\r\n0\r\nSet-Cookie: k=v\r\n\r\n");
        assertEquals(z, all(s));
        assertEquals(6, c.state);
        assertEquals("[k=v]", jar.toString());
        s.close();
        assertEquals("closed", assertThrows(IllegalStateException.class, () -> all(s)).getMessage());
    }

    @Test
    public void chunkSizeFormsAndEndInsideChunk() throws Exception {
        String e = "expected chunk size and optional extensions but was ";
        // The message shows the size in decimal, 26, followed by the trimmed extension, which is
        // rejected because it does not start with a semicolon.
        assertEquals(e + "\"26x\"", bad(ch("1a x\r\n")));
        assertEquals("Expected leading [0-9a-fA-F] character but was 0x7a", bad(ch("zz\r\n")));
        // Sixteen f digits overflow a signed 64-bit value to -1, and a negative size is rejected.
        assertEquals(e + "\"-1\"", bad(ch("ffffffffffffffff\r\n")));
        assertEquals("unexpected end of stream", bad(ch("5\r\nab")));
        // Ending inside a chunk still reaches state 6, but it bars reuse of the connection and
        // gives the jar no trailers.
        assertTrue(c.connection.noNewExchanges);
        assertEquals(6, c.state);
        assertTrue(jar.isEmpty());
    }

    @Test
    public void readsFixedLengthBody() throws Exception {
        h(thr("hello!"));
        Source s = c.newFixedLengthSource(U, 5);
        Buffer b = new Buffer();
        // The read stops at the declared 5 of the 6 bytes and reaches state 6 there, without
        // touching the pipe behind the data.
        assertEquals(5, s.read(b, 8192));
        assertEquals(6, c.state);
        assertEquals(-1, s.read(b, 8192));
        h(in("\r\n"));
        c.newFixedLengthSource(U, 0);
        assertEquals(6, c.state);
        h(in("\r\nabc"));
        assertEquals("unexpected end of stream", bad(c.newFixedLengthSource(U, 5)));
        assertTrue(c.connection.noNewExchanges);
        assertEquals(6, c.state);
    }

    @Test
    public void readsToEndOfStream() throws Exception {
        h(in("\r\nabc"));
        Source s = c.newUnknownLengthSource(U);
        // The connection is barred from reuse as soon as the source is opened, since this body
        // only ends when the stream does.
        assertTrue(c.connection.noNewExchanges);
        assertEquals(1, s.read(new Buffer(), 1));
        assertEquals("bc", all(s));
        assertEquals(6, c.state);
        h(in("\r\nabc"));
        c.newUnknownLengthSource(U).close();
        assertEquals(6, c.state);
        // close reaches state 6 without consuming anything, so all three body bytes stay in the
        // socket's buffer.
        assertEquals(3, c.sourceHolder.source.getBuffer().size());
    }

    @Test
    public void closeDrainsOrMarksTruncatedAndReadsAreCapped() throws Exception {
        Source s = ch("1\r\na\r\n0\r\nSet-Cookie: k=v\r\n\r\n");
        Buffer b = new Buffer();
        assertEquals(1, s.read(b, 3));
        s.close();
        assertEquals("[k=v]", jar.toString());
        // close read the rest of the body and its trailer, so the cookie arrived and the
        // connection stays reusable.
        assertFalse(c.connection.noNewExchanges);
        h(in("\r\n" + "x".repeat(20000)));
        Source f = c.newFixedLengthSource(U, 20000);
        f.read(b, 3);
        assertEquals(3, f.read(b, 3));
        f.close();
        // close drained the other 19994 bytes, which keeps the connection reusable.
        assertFalse(c.connection.noNewExchanges);
        assertEquals(6, c.state);
        h(thr("abc"));
        Source t = c.newFixedLengthSource(U, 10);
        t.read(b, 3);
        t.close();
        t.close();
        // Draining the other seven declared bytes hits the unconnected pipe, so close bars reuse
        // of the connection. Neither close throws.
        assertTrue(c.connection.noNewExchanges);
        assertEquals(6, c.state);
    }

    @Test
    public void trailersReachTheJarOnce() throws Exception {
        AbstractSource s = (AbstractSource) ch("");
        Headers t = new Headers(new String[] {"Set-Cookie", "k=v"});
        s.readTrailers(t);
        assertEquals(6, c.state);
        s.readTrailers(t);
        assertEquals("[k=v]", jar.toString());
        h(in("\r\n"));
        // Built directly while the codec is at state 4, the source fails, whereas
        // newFixedLengthSource at state 4 works in the other tests.
        assertEquals("state: 4", assertThrows(IllegalStateException.class, () -> new FixedLengthSource(c, U, 0)).getMessage());
    }

    @Test
    public void buildsHeaderList() {
        BridgeAdapter b = new BridgeAdapter(19);
        a_2.f(b, "A", " 1 ");
        a_2.f(b, "B", "2");
        assertEquals(List.of("A", "1", "B", "2"), b.delegate);
        b.removeIgnoreCase("a");
        assertEquals(List.of("B", "2"), b.delegate);
        assertEquals(1, b.toArrayResult().size());
    }

    @Test
    public void statusLine() {
        assertEquals("HTTP/1.0 404 Not Found", new CredentialBridge(Protocol.HTTP_1_0, 404, "Not Found").toString());
        // A null protocol is rendered as HTTP/1.1.
        assertEquals("HTTP/1.1 200 OK", new CredentialBridge(null, 200, "OK").toString());
    }

    @Test
    public void scopeStack() throws Exception {
        BridgeAdapter b = new BridgeAdapter(29);
        ArrayDeque<Long> d = (ArrayDeque<Long>) b.delegate;
        assertEquals(0, b.peekScope());
        b.checkScope(0);
        d.push(5L);
        // With 5 on top, a check for 3 passes; with -1 on top, the same check fails below.
        b.checkScope(3);
        assertEquals("data item not completed, stackSize: 1 scope: 5", assertThrows(IOException.class, b::assertEmptyStack).getMessage());
        d.push(-1L);
        assertEquals("expected non-string scope or scope 3 but found -1", assertThrows(IOException.class, () -> b.checkScope(3)).getMessage());
    }

    @Test
    public void degradedPing() {
        Buffer o = new Buffer();
        new q0_2(9, new Http2Connection(o)).invoke();
        assertEquals("0000080600000000000000000200000000", o.readByteString().hex());
        Http2Connection r = new Http2Connection(Okio.buffer(Okio.sink(new PipedOutputStream())));
        new q0_2(9, r).invoke();
        // Writing to the unconnected pipe fails. The connection then records PROTOCOL_ERROR for
        // itself and for the stream and keeps the failure.
        assertEquals(ErrorCode.PROTOCOL_ERROR, r.connectionError);
        assertEquals(ErrorCode.PROTOCOL_ERROR, r.streamError);
        assertNotNull(r.failure);
    }

    @Test
    public void peerCertificatesLazily() {
        assertEquals(List.of("c"), new q0_2(7, (Function0<Object>) () -> List.of("c")).invoke());
        // A thrown SSLPeerUnverifiedException becomes an empty list.
        assertEquals(List.of(), new q0_2(7, (Function0<Object>) () -> sn(new SSLPeerUnverifiedException("x"))).invoke());
        assertThrows(ClassCastException.class, () -> new q0_2(7, (Function0<Object>) () -> 1).invoke());
    }

    @Test
    public void fixedCertificateList() {
        List<String> p = List.of("c1", "c2");
        // The given list instance comes back, not a copy.
        assertSame(p, new q0_2(8, p).invoke());
    }

    @Test
    public void windowCounterAddsDeltasAndChecksThem() {
        WindowCounter c = new WindowCounter(3);
        WindowCounter.update(c, 100, 40, 0);
        assertEquals(60, c.getUnacknowledged());
        assertEquals("WindowCounter(streamId=3, total=100, acknowledged=40, unacknowledged=60)", c.toString());
        WindowCounter.update(c, 50, 50, 1);
        // With last argument 1, the 50 passed for total is not applied: total stays 100, and
        // acknowledged goes from 40 to 90.
        assertEquals(100, c.total);
        assertEquals(90, c.acknowledged);
        // A negative delta fails even though total, at 99, would stay above acknowledged, at 90.
        assertThrows(IllegalStateException.class, () -> WindowCounter.update(c, -1, 0, 0));
        // Acknowledged would reach 190, past the total of 100.
        assertThrows(IllegalStateException.class, () -> WindowCounter.update(c, 0, 100, 0));
    }

    @Test
    public void dispatcherPool() throws Exception {
        ThreadPoolExecutor e = (ThreadPoolExecutor) new BridgeAdapter(new NamedThreadFactory("OkHttp Dispatcher", false)).delegate;
        assertEquals(0, e.getCorePoolSize());
        assertEquals(Integer.MAX_VALUE, e.getMaximumPoolSize());
        assertEquals(60, e.getKeepAliveTime(TimeUnit.SECONDS));
        // Core size 0, no upper bound and a SynchronousQueue mean no task waits in a queue. Each
        // task gets an idle thread or a new one, and idle threads exit after 60 seconds.
        assertTrue(e.getQueue() instanceof SynchronousQueue);
        assertEquals("OkHttp Dispatcher", e.submit(() -> Thread.currentThread().getName()).get());
        e.shutdown();
    }

    @Test
    public void exposedBufferIsTheLiveArray() {
        ExposedByteArrayOutputStream out = new ExposedByteArrayOutputStream();
        out.write(1);
        out.write(2);
        out.write(3);
        byte[] raw = out.getRawBuffer();
        assertSame(raw, out.getBuffer());
        // The array may be longer than the data written, so only its first three bytes are
        // compared.
        assertArrayEquals(new byte[] {1, 2, 3}, java.util.Arrays.copyOf(raw, 3));
    }
}
