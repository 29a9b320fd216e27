/*
 * Robolectric tests for small helpers run against the application context: CreationExtras
 * equality, reflective suppression, result and callback bridging through BridgeAdapter, a Sqflite
 * worker thread, font loading and selection, range alignment, manifest metadata, reflection
 * guarding and window metrics. Each test builds its own inputs and checks return values, thrown
 * messages and the log lines ShadowLog captured. The logs helper flattens those lines into one
 * comparable string. The shared context and PluginSupport fields serve the font and metadata
 * tests.
 */
package app.misc;

import static app.util.PluginSupport.*;
import static app.window.WindowMetricsHelper.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.*;
import android.content.BroadcastReceiver.PendingResult;
import android.content.res.Resources;
import android.graphics.*;
import android.location.Location;
import app.util.*;
import app.viewmodel.CreationExtras;
import bridge.BridgeAdapter;
import com.google.gson.internal.reflect.RecordNotSupportedHelper;
import com.tekartik.sqflite.DatabaseTask;
import fonts.FontInfo;
import holders.ValueHolder;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.maplibre.android.location.engine.LocationEngineResult;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import sync.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Application context from Robolectric; the font tests use its assets and cache directory, and
     * the metadata test edits its package info.
     */
    final Context C = RuntimeEnvironment.getApplication();
    /**
     * Only the two factory methods are overridden, both returning null, so the tests exercise the
     * inherited helpers such as createFromResourcesFontFile and createTypefaceWithFallback.
     */
    final PluginSupport PS = new PluginSupport() {
        public Typeface createFromFontInfos(Context c, FontInfo[] f, int s) { return null; }
        public Typeface createFromFontFamily(Context c, fontresources.FontFamily f, Resources r, int s) { return null; }
    };

    /**
     * Turns each ShadowLog entry for the tag into its priority followed directly by its message,
     * so priority 3 with message X becomes "3X", and an entry with an empty message shows as the
     * bare number.
     */
    static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(i -> i.type + i.msg).toList().toString();
    }

    /**
     * Rethrows any Throwable without a throws clause: E erases, so the cast is unchecked and a
     * lambda can raise a checked exception such as ClassNotFoundException.
     */
    static <E extends Throwable> Object sneak(Throwable e) throws E { throw (E) e; }

    /**
     * Builds a FontInfo that carries only a weight and an italic flag, with the other constructor
     * arguments null or zero.
     */
    static FontInfo f(int w, boolean i) { return new FontInfo(null, 0, w, i, 0); }

    static FontInfo pick(int style, FontInfo... fs) { return selectClosestFont(fs, style); }

    /**
     * Joins the three metadata values with commas, so a missing value appears as the literal
     * "null" in the expectations.
     */
    static String meta(Context c) {
        var m = readAppMetadata(c);
        return m.getCiphB64() + "," + m.getKdfParamsHex() + "," + m.getAppPath();
    }

    @Test
    public void creationExtrasCompareByEntries() {
        // Two distinct anonymous subclasses: equality, hash and toString are expected to depend
        // only on the extras map, not on the concrete class.
        CreationExtras a = new CreationExtras() {}, b = new CreationExtras() {};
        a.extras.put("k", "v");
        b.extras.put("k", "v");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("CreationExtras(extras={k=v})", a.toString());
    }

    @Test
    public void addSuppressedIsFoundAndWorks() throws Exception {
        Exception a = new Exception("a"), b = new Exception("b");
        // addSuppressedMethod is a reflective Method handle; invoking it on a must attach b as a's
        // single suppressed exception.
        SuppressedMethods.addSuppressedMethod.invoke(a, b);
        assertArrayEquals(new Throwable[] {b}, a.getSuppressed());
    }

    @Test
    public void fileStoreExceptionNamesBothFiles() {
        // The message is expected in the form "<first file> -> <second file>: <text>"; relative
        // File paths print as given, so the bare names appear.
        assertEquals("a.tmp -> a.bak: store", new app.bytes.AtomicFileStore(new File("a.tmp"), new File("a.bak"), "store").getMessage());
    }

    @Test
    public void delegateByKind() {
        // The constructor chooses the delegate from the integer kind; the two-argument form with
        // true leaves it null.
        assertTrue(new BridgeAdapter(26).delegate instanceof LinkedHashSet);
        assertTrue(new BridgeAdapter(0).delegate instanceof io.flutter.view.b0_2);
        assertNull(new BridgeAdapter(5, true).delegate);
    }

    @Test
    public void profileResultLogLevels() {
        var r = new androidx.profileinstaller.ProfileInstallReceiver();
        var b = new BridgeAdapter(0, r);
        // Reporting any result before a PendingResult is attached must throw.
        assertEquals("Call while result is not pending", assertThrows(IllegalStateException.class, () -> b.reportResult(9, null)).getMessage());
        r.setPendingResult(new PendingResult(0, null, null, 0, true, false, null, 0, 0));
        b.reportResult(1, null);
        b.logCompressedProfile();
        var e = new IOException("disk");
        b.reportResult(7, e);
        b.reportResult(9, null);
        // Five entries are expected: the fourth is the priority-6 IO failure, and the sequence
        // ends with a bare priority-3 entry.
        assertEquals("[3, 3RESULT_INSTALL_SUCCESS, 3DIAGNOSTIC_PROFILE_IS_COMPRESSED, 6RESULT_IO_EXCEPTION, 3]", logs("ProfileInstaller"));
        // Index 3 is the IO-failure entry, which must carry the very exception that was passed in;
        // the last report's code, 9, becomes the receiver's result code.
        assertSame(e, ShadowLog.getLogsForTag("ProfileInstaller").get(3).throwable);
        assertEquals(9, r.getResultCode());
        // A String as the data for result 6 is expected to fail with a cast error.
        assertThrows(ClassCastException.class, () -> b.reportResult(6, "x"));
    }

    @Test
    public void syncTaskAndTextRequest() {
        List<Object> seen = new ArrayList<>();
        ErrorSink l = seen::add;
        // The SyncTask callback records whether it got the same sink together with a success flag,
        // while errors go straight to the sink.
        var b = new BridgeAdapter(16, new SyncTask((x, ok) -> seen.add(x == l && ok), l));
        var e = new Exception("bad");
        b.onSuccess("any");
        b.onError(e);
        var q = new sync.SyncRequest((TextSink) seen::add);
        var t = new BridgeAdapter(3, new ValueHolder(q));
        // For the SyncRequest holder, a success string reaches the TextSink, but an error is only
        // stored in q.failure. That is why seen ends as [true, e, "hello"].
        t.onSuccess("hello");
        t.onError(e);
        assertEquals(List.of(true, e, "hello"), seen);
        assertSame(e, q.failure);
        // A non-String success value is expected to fail the cast.
        assertThrows(ClassCastException.class, () -> t.onSuccess(5));
    }

    @Test
    public void mapLocation() {
        var fix = new Location("gps");
        var c = new locationbridge.LocationConsumer();
        new BridgeAdapter(9, c).onSuccess(LocationEngineResult.create(fix));
        // The engine result is unpacked, and the same Location instance reaches the consumer.
        assertSame(fix, c.location);
    }

    @Test
    public void dtmf() {
        // Each of the four listed codes must be accepted, and the one below rejected.
        for (int b : new int[] {48, 57, 35, 42}) assertTrue(BridgeAdapter.isDtmfChar(b));
        assertFalse(BridgeAdapter.isDtmfChar(65));
    }

    @Test
    public void sqfliteWorker() throws Exception {
        var w = new credentials.bridge.CredentialBridge(10);
        var name = new java.util.concurrent.FutureTask<>(() -> Thread.currentThread().getName());
        // primary is read only after start, when it holds the worker Thread that the later checks
        // join on.
        w.start();
        var t = (Thread) w.primary;
        w.post(new DatabaseTask(null, name));
        // FutureTask.get blocks until the task has run, and the returned thread name shows it ran
        // on the worker rather than on the test thread.
        assertEquals("Sqflite", name.get());
        w.quit();
        // quit is expected to end the thread within the five-second join and to clear both
        // references; a second quit must not throw.
        t.join(5000);
        assertFalse(t.isAlive());
        assertNull(w.primary);
        assertNull(w.secondary);
        w.quit();
        // With primary cleared, posting is expected to fail with NullPointerException.
        assertThrows(NullPointerException.class, () -> w.post(new DatabaseTask(null, name)));
    }

    @Test
    public void typefaceFromFileAndFallbackRefused() {
        // Counts openRawResource calls: the first returns a 64-byte stream, and every later call
        // throws NotFoundException.
        int[] reads = {0};
        Resources r = new Resources(C.getAssets(), null, null) {
            public InputStream openRawResource(int id) {
                if (reads[0]++ > 0) throw new NotFoundException();
                return new ByteArrayInputStream(new byte[64]);
            }
        };
        // The first call reads the stream and yields a Typeface; the second hits NotFoundException
        // and yields null.
        assertNotNull(PS.createFromResourcesFontFile(C, r, 1, "f", 0));
        assertNull(PS.createFromResourcesFontFile(C, r, 1, "f", 0));
        // No temporary font file may remain in the cache directory afterwards.
        assertEquals(0, C.getCacheDir().list().length);
        // With no cache directory, the helper returns null without opening the resource, so reads
        // stays at 2.
        assertNull(PS.createFromResourcesFontFile(new ContextWrapper(C) { public File getCacheDir() { return null; } }, r, 1, "f", 0));
        assertEquals(2, reads[0]);
        // The fallback builder is expected to refuse here with this exact message.
        assertEquals("createFromFontInfoWithFallback must only be called on API 29+", assertThrows(IllegalStateException.class,
                () -> PS.createTypefaceWithFallback(C, new ArrayList<>(), 0)).getMessage());
    }

    @Test
    public void closestFontTies() {
        FontInfo a = f(700, false), n = f(400, false), b = f(500, false), c = f(300, false);
        // Style 3 with an upright 700 and an italic 600 must pick the upright 700.
        assertSame(a, pick(3, a, f(600, true)));
        assertSame(n, pick(0, f(700, false), n));
        assertNull(pick(0));
        // 500 and 300 are expected to tie for style 0, so whichever is listed first wins, as the
        // swapped call shows; an empty array gives null.
        assertSame(b, pick(0, b, c));
        assertSame(c, pick(0, c, b));
    }

    @Test
    public void closeKeepsFirst() {
        var p = new Exception();
        var c = new IOException();
        Closeable t = () -> { throw c; };
        // A close failure is added as suppressed to the pending exception p, and a null Closeable
        // is skipped. With no pending exception, the close failure itself is thrown.
        closeSuppressed(t, p);
        closeSuppressed(null, p);
        assertArrayEquals(new Throwable[] {c}, p.getSuppressed());
        assertSame(c, assertThrows(IOException.class, () -> closeSuppressed(t, null)));
    }

    @Test
    public void themeAttr() {
        int ta = android.R.attr.textAppearance;
        // For textAppearance the call is expected to return the attribute id itself; the other id
        // gets the default 7 back.
        assertEquals(ta, resolveAttrOrDefault(C, ta, 7));
        assertEquals(7, resolveAttrOrDefault(C, 0x7f010001, 7));
    }

    @Test
    public void alignToStepAscDescZero() {
        // Starting at 3 with step 5 gives 3, 8, 13, 18, and 23 would pass 20, so the last element
        // is 18. Descending from 20 by -5 gives 20, 15, 10, 5 and stops before going below 3.
        assertEquals(18, alignToStep(3, 20, 5));
        assertEquals(5, alignToStep(20, 3, -5));
        assertEquals(5, alignToStep(5, 5, 1));
        // When the step points away from the end, the end comes back unchanged, and a zero step is
        // rejected.
        assertEquals(20, alignToStep(3, 20, -1));
        assertEquals("Step is zero.", assertThrows(IllegalArgumentException.class, () -> alignToStep(3, 20, 0)).getMessage());
    }

    @Test
    public void metadataFallbacks() {
        // Edits the shadow's package info in place, so readAppMetadata sees the native library dir
        // and, later, a metadata bundle.
        var ai = Shadows.shadowOf(C.getPackageManager()).getInternalMutablePackageInfo(C.getPackageName()).applicationInfo;
        ai.nativeLibraryDir = "/data/lib";
        // With no metaData bundle, both encoded values read as null, while the path still comes
        // from nativeLibraryDir.
        assertEquals("null,null,/data/lib", meta(C));
        var m = ai.metaData = new android.os.Bundle();
        m.putString("CA_FALLBACK", "caf");
        m.putString("KDF_DART", "kd");
        // With only the fallback keys present, CA_FALLBACK and KDF_DART are used.
        assertEquals("caf,kd,/data/lib", meta(C));
        m.putString("CA", "ca");
        m.putString("KDF", "kdf");
        // Once CA and KDF exist, they take precedence over the fallbacks.
        assertEquals("ca,kdf,/data/lib", meta(C));
        // An unknown package yields null instead of throwing and leaves at least one AppMetadata
        // log entry.
        assertNull(readAppMetadata(new ContextWrapper(C) { public String getPackageName() { return "no.such.pkg"; } }));
        assertNotEquals("[]", logs("AppMetadata"));
    }

    @Test
    public void reflectionGuardCatches() {
        // guardReflection returns the supplier's boolean; ClassNotFoundException and
        // NoSuchMethodException are caught, logged at priority 6 and turned into false.
        assertTrue(guardReflection("m", () -> true));
        assertFalse(guardReflection("m", () -> false));
        assertFalse(guardReflection("m", () -> sneak(new ClassNotFoundException())));
        assertFalse(guardReflection("m", () -> sneak(new NoSuchMethodException())));
        // Three entries for four calls: the two caught failures log with their kind as prefix,
        // plus one entry that is just the name.
        assertEquals("[6m, 6ClassNotFound: m, 6NoSuchMethod: m]", logs("ReflectionGuard"));
        // Exceptions other than those two propagate unchanged.
        assertThrows(IllegalStateException.class, () -> guardReflection("m", () -> { throw new IllegalStateException(); }));
    }

    @Test
    public void nullElements() {
        String[] a = {"a", null, null};
        // Only the first count elements are checked: count 1 passes despite the trailing nulls,
        // and count 2 fails naming index 1.
        checkNotNullElements(1, a);
        assertEquals("at index 1", assertThrows(NullPointerException.class, () -> checkNotNullElements(2, a)).getMessage());
        // A count beyond the array length is not clamped and runs off the end.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> checkNotNullElements(4, new String[] {"a", "b", "c"}));
    }

    @Test
    public void recordsUnsupported() {
        var h = new RecordNotSupportedHelper();
        var s = String.class;
        // isRecord is false here, and each record accessor throws the same
        // UnsupportedOperationException message.
        assertFalse(h.isRecord(s));
        for (ThrowingRunnable r : new ThrowingRunnable[] {() -> h.getAccessor(s, s.getDeclaredFields()[0]), () -> h.getCanonicalRecordConstructor(s), () -> h.getRecordComponentNames(s)})
            assertEquals("Records are not supported on this JVM, this method should not be called",
                    assertThrows(UnsupportedOperationException.class, r).getMessage());
    }

    @Test
    public void windowMetrics() {
        // setup drives the activity to resumed, so its window exists when the bounds are read.
        var a = Robolectric.buildActivity(Activity.class).setup().get();
        var r = new Rect(0, 0, 320, 470);
        // Current bounds, maximum bounds and the computed layout must all equal the whole 320x470
        // rectangle of the runner's display.
        assertEquals(r, currentBounds(a));
        assertEquals(r, maximumBounds(a));
        assertEquals(r, createWindowLayout(a).bounds.rect);
        // Insets must be present, whatever their values.
        assertNotNull(INSTANCE.currentInsets(a).insets);
    }
}
