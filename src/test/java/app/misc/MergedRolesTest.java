/*
 * Robolectric tests of f0_2 and q0_2, which choose their behaviour from an integer kind and a
 * payload object, plus the connectivity, native-library and payment paths reached through
 * MainActivity's engine. The run and q helpers build one instance per call and execute it at once,
 * so most tests read as a table of kind-to-effect checks. Callbacks append to the got list, and
 * the @After hook clears a static on PaymentActivity that the purchase test sets.
 */
package app.misc;

import static androidx.lifecycle.Lifecycle.Event.*;
import static app.plugin.DeferredComponentPlugin.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import androidx.activity.ReportFullyDrawnExecutor;
import androidx.lifecycle.*;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.SavedStateHandlesVMFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;
import app.plugin.DeferredComponentPlugin;
import app.viewmodel.CreationExtras;
import com.pishkad.app.MainActivity;
import com.tekartik.sqflite.Database;
import com.tekartik.sqflite.QueuedOperation;
import connectivity.ConnectivityHelper;
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;
import dev.fluttercommunity.plus.share.Share;
import embedding.MessageDispatcher;
import io.flutter.embedding.engine.dart.SerialTaskQueue;
import io.flutter.embedding.engine.loader.InitTask;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventSink;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.RecordingResult;
import io.flutter.plugin.common.StreamHandler;
import ir.cafebazaar.flutter_poolakey.PaymentActivity;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MergedRolesTest {
    /**
     * Collects callback outputs in call order; it is a fresh list per test, since JUnit creates a
     * new instance for each method.
     */
    final List<Object> got = new ArrayList<>();

    @After
    public void reset() {
        // The purchase test assigns this static, so clearing it keeps one test's result object
        // from reaching the next.
        PaymentActivity.G = null;
    }

    void run(int kind, Object p) {
        // Constructs and runs synchronously on the calling thread, so every effect is visible on
        // return.
        new f0_2(kind, p).run();
    }

    Object q(int kind, Object p) {
        // Returns whatever the kind produces, for example Unit for the kinds that only act on
        // their payload.
        return new q0_2(kind, p).invoke();
    }

    @Test
    public void connectivityCheckAndPush() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageDispatcher d = a.engine.dispatcher;
        String ch = "dev.fluttercommunity.plus/connectivity";
        ConnectivityBroadcastReceiver rcv = new ConnectivityBroadcastReceiver();
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        rcv.connectivity = new ConnectivityHelper(cm);
        // A throwaway channel "t" stores the sink handed to onListen in the receiver, so pushes
        // from kind 1 land in ev.
        new EventChannel(a.engine.messenger, "t").setStreamHandler(new StreamHandler() {
            public void onListen(Object args, EventSink s) { rcv.events = s; }
            public void onCancel() {}
        });
        MessageDispatcher.Events ev = d.listen("t", null);
        // With no network capabilities set, check answers ["none"].
        assertEquals(asList("none"), d.invokeMethod(ch, "check", null).value);
        // Kind 1 makes the receiver push its current state on the captured sink.
        run(1, rcv);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Wi-Fi transport plus the internet capability on the active network turns the answer into
        // ["wifi"].
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertEquals(asList("wifi"), d.invokeMethod(ch, "check", null).value);
        run(1, rcv);
        // Each push arrives as its own list, in order.
        assertEquals(asList(asList("none"), asList("wifi")), ev.events);
        // The channel answers check but not listen.
        assertTrue(d.invokeMethod(ch, "listen", null).notImplemented);
    }

    @Test
    public void nativeLibraryAndNullAnswers() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingResult r = a.engine.dispatcher.invokeMethod("sqlite3_flutter_libs", "load", null);
        assertTrue(r.replied);
        // The load must reply either way, and an error is tolerated only when its code names
        // UnsatisfiedLinkError.
        if (r.errorCode != null) assertTrue(r.errorCode, r.errorCode.contains("UnsatisfiedLinkError"));
        // Both plugins answer an unknown method with a null success rather than notImplemented.
        for (DeferredComponentPlugin p : asList(new DeferredComponentPlugin(26), locationHandler)) {
            r = new RecordingResult();
            p.onMethodCall(new MethodCall("x", null), r);
            assertTrue(r.replied);
            assertNull(r.value);
        }
    }

    File tmp() throws IOException {
        File f = File.createTempFile("apk", ".zip");
        // The temporary archives stay on disk until the JVM exits.
        f.deleteOnExit();
        return f;
    }

    File zip(String... names) throws IOException {
        File f = tmp();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            // Entries are empty; only their names matter to the lookup.
            for (String n : names) z.putNextEntry(new ZipEntry(n));
        }
        return f;
    }

    @Test
    public void libraryLookupInApk() throws IOException {
        Context c = RuntimeEnvironment.getApplication();
        ApplicationInfo ai = c.getApplicationInfo();
        // Points the app's base APK at the generated archive, which is where the lookup reads.
        ai.sourceDir = zip("lib/x86_64/libfoo.so").getPath();
        String[] abis = {"x86_64"};
        s1.a_2 hit = findLibraryInApk(c, abis, "libfoo.so", (f, x) -> {});
        // A hit is expected as kind 3 holding the open ZipFile and the matching entry; the caller
        // closes the ZipFile.
        assertEquals(3, hit.kind);
        assertEquals("lib/x86_64/libfoo.so", ((ZipEntry) hit.l).getName());
        ((ZipFile) hit.k).close();
        // A name absent from every ABI directory gives null.
        assertNull(findLibraryInApk(c, abis, "libbar.so", (f, x) -> {}));
        ai.sourceDir = zip("lib/arm64-v8a/libfoo.so", "lib/x86_64/libfoo.so", "lib/x86_64/sub/libfoo.so").getPath();
        // The nested lib/x86_64/sub entry adds no ABI of its own; the results are compared as
        // sets, so their order is not checked.
        assertEquals(new HashSet<>(asList("arm64-v8a", "x86_64")),
                new HashSet<>(asList(getSupportedAbis(c, "libfoo.so"))));
        ai.splitSourceDirs = new String[] {"s1", "s2"};
        // Source dirs list the base APK first, then the splits in their given order.
        assertArrayEquals(new String[] {ai.sourceDir, "s1", "s2"}, getSourceDirs(c));
        ai.splitSourceDirs = null;
        ai.sourceDir = tmp().getPath();
        // A zero-byte file that is not a valid archive yields an empty array rather than an
        // exception.
        assertEquals(0, getSupportedAbis(c, "libfoo.so").length);
    }

    @Test
    public void staticHelpers() {
        // Null is ignored and IOException swallowed, but unchecked exceptions still escape.
        closeQuietly(null);
        closeQuietly(() -> { throw new IOException(); });
        assertThrows(IllegalStateException.class, () -> closeQuietly(() -> { throw new IllegalStateException(); }));
        RectF b = new RectF();
        createLinePath(0, 0, 10, 20).computeBounds(b, true);
        // The path runs from (0,0) to (10,20), so its exact bounds are that rectangle.
        assertEquals(new RectF(0, 0, 10, 20), b);
        String s = "abc";
        assertSame(s, toCharSequence(s));
        // A CharSequence comes back as the same object; anything else is converted, with 42
        // becoming "42", and null throws.
        assertEquals("42", toCharSequence(42));
        assertThrows(NullPointerException.class, () -> toCharSequence(null));
    }

    /**
     * Brings a new owner's registry to RESUMED, then seeds the resumed and started counters and
     * the pause-sent flag and runs kind 0. It returns the observer's events, followed by both
     * flags and the final state.
     */
    List<Object> pause(int k, int j, boolean l) {
        ProcessLifecycleOwner o = new ProcessLifecycleOwner();
        for (Lifecycle.Event e : new Lifecycle.Event[] {ON_CREATE, ON_START, ON_RESUME}) o.registry.handleLifecycleEvent(e);
        List<Object> evs = new ArrayList<>();
        o.registry.addObserver((LifecycleEventObserver) (s, e) -> evs.add(e));
        o.resumedCounter = k;
        o.startedCounter = j;
        o.pauseSent = l;
        o.stopSent = false;
        run(0, o);
        evs.addAll(asList(o.pauseSent, o.stopSent, o.registry.getCurrentState()));
        return evs;
    }

    @Test
    public void processPauseBeforeStop() {
        // With both counters at zero, pause and then stop are sent, and the state drops to
        // CREATED.
        assertEquals(asList(ON_PAUSE, ON_STOP, true, true, Lifecycle.State.CREATED), pause(0, 0, false));
        // A started count of 1 keeps the process started, so only ON_PAUSE is sent.
        assertEquals(asList(ON_PAUSE, true, false, Lifecycle.State.STARTED), pause(0, 1, false));
        // A resumed count above zero sends nothing.
        assertEquals(asList(false, false, Lifecycle.State.RESUMED), pause(1, 0, false));
        // With pause already sent, only ON_STOP follows.
        assertEquals(asList(ON_STOP, true, true, Lifecycle.State.CREATED), pause(1, 0, true));
    }

    @Test
    public void smallRunnableKinds() {
        ReportFullyDrawnExecutor drawn = new ReportFullyDrawnExecutor();
        drawn.runnable = () -> got.add("k");
        // The stored runnable runs once and is cleared, so the second call adds nothing and "k"
        // appears once.
        run(2, drawn);
        run(2, drawn);
        assertNull(drawn.runnable);
        drawn.runnable = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> run(2, drawn));
        // When the runnable throws, the field is left set.
        assertNotNull(drawn.runnable);
        // Kinds 3, 4, 10 and 11 each reach one overridden callback, and kind 4 passes false.
        run(3, new d.n() { public void onFallback() { got.add("n"); } });
        run(4, new io.flutter.plugin.platform.s_2() { public void e(boolean on) { got.add(on); } });
        // Kind 7 needs only to complete without throwing; it adds nothing to got.
        run(7, new org.maplibre.android.maps.MapView(RuntimeEnvironment.getApplication()));
        RecordingResult r = new RecordingResult();
        run(8, r);
        // Kind 8 answers the result as not implemented.
        assertTrue(r.notImplemented);
        p4.l_2 t = new p4.l_2();
        t.b = () -> got.add("b");
        run(10, t);
        InitTask<Object> loader = new InitTask<>();
        // Replaces the JNI hook, so kind 11's prefetch call shows up in got.
        loader.loader.flutterJNI = new InitTask.Jni() { public void prefetchDefaultFontManager() { got.add("font"); } };
        run(11, loader);
        assertEquals(asList("k", "n", false, "b", "font"), got);
    }

    @Test
    public void serialQueueOneTaskPerPass() {
        List<Runnable> ex = new ArrayList<>();
        SerialTaskQueue<Object> h = new SerialTaskQueue<>(ex::add);
        h.queue.addAll(asList(() -> got.add(1), () -> got.add(2)));
        // One pass runs only the head task, clears isRunning and hands a follow-up runnable to the
        // executor.
        run(9, h);
        assertEquals(asList(1), got);
        assertFalse(h.isRunning.get());
        assertEquals(1, ex.size());
        // The follow-up carries kind 9 and the same queue, so running it continues the drain.
        f0_2 next = (f0_2) ex.get(0);
        assertEquals(9, next.getKind());
        assertSame(h, next.getPayload());
        // While isRunning is set, a pass does nothing.
        h.isRunning.set(true);
        run(9, h);
        assertEquals(asList(1), got);
        h.isRunning.set(false);
        // The follow-up runs task 2; the queue is then empty and nothing new is posted, so ex
        // stays at 1.
        next.run();
        assertEquals(asList(1, 2), got);
        assertEquals(1, ex.size());
        h.queue.addAll(asList(() -> { throw new IllegalStateException(); }, () -> got.add(3)));
        // A throwing task propagates, yet isRunning is reset and a follow-up is still posted,
        // raising ex to 2.
        assertThrows(IllegalStateException.class, () -> run(9, h));
        assertFalse(h.isRunning.get());
        assertEquals(2, ex.size());
    }

    @Test
    public void queuedDatabaseOpsStopOnTransaction() {
        Database db = new Database();
        QueuedOperation op2 = new QueuedOperation(() -> got.add(2));
        db.operationQueue.addAll(asList(new QueuedOperation(() -> got.add(1)), op2));
        // With no transaction open, kind 12 drains the whole queue in order.
        run(12, db);
        assertEquals(asList(1, 2), got);
        assertTrue(db.operationQueue.isEmpty());
        db.operationQueue.addAll(asList(new QueuedOperation(() -> db.currentTransactionId = 5), op2));
        // The first operation opens transaction 5, so draining stops and op2 stays queued.
        run(12, db);
        assertEquals(asList(op2), db.operationQueue);
        db.currentTransactionId = null;
        QueuedOperation bad = new QueuedOperation(() -> { throw new IllegalStateException(); });
        db.operationQueue.add(0, bad);
        // A throwing operation stays at the head, as it is not removed before it runs.
        assertThrows(IllegalStateException.class, () -> run(12, db));
        assertSame(bad, db.operationQueue.get(0));
        db.operationQueue.remove(0);
        db.currentTransactionId = 3;
        // With transaction 3 open nothing runs, so got is unchanged and op2 remains.
        run(12, db);
        assertEquals(asList(1, 2), got);
        assertEquals(1, db.operationQueue.size());
    }

    @Test
    public void producedValues() {
        ViewModelStoreOwner owner = new ViewModelStoreOwner() {};
        Object vm = q(0, owner);
        assertTrue(vm instanceof SavedStateHandlesVM);
        // Kind 0 returns the same SavedStateHandlesVM for the same owner on repeat calls.
        assertSame(vm, q(0, owner));
        d.v_2 v = new d.v_2();
        assertSame(v, ((d.t_2) q(1, v)).source);
        q7.b_2 id = new q7.b_2();
        // Kind 2 returns its payload through a cast, so a String fails.
        assertSame(id, q(2, id));
        assertThrows(ClassCastException.class, () -> q(2, "x"));
        Share share = new Share();
        share.context = RuntimeEnvironment.getApplication();
        // The provider authority is the package name plus ".flutter.share_provider", taken from
        // the context when set and otherwise from the activity.
        assertEquals("com.pishkad.app.flutter.share_provider", q(3, share));
        share.context = null;
        share.activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(share.activity.getPackageName() + ".flutter.share_provider", q(3, share));
        RecordingResult r = new RecordingResult();
        // Kind 4 replies true on the result and returns Unit.
        assertEquals(Unit.INSTANCE, q(4, r));
        assertEquals(true, r.value);
        Lifecycle lc = new Lifecycle() {
            public void addObserver(LifecycleObserver o) { got.add(o); }
            public void removeObserver(LifecycleObserver o) {}
            public State getCurrentState() { return State.INITIALIZED; }
        };
        // Kind 6 registers a Recreator on the owner's lifecycle, which the fake lifecycle records
        // in got.
        assertEquals(Unit.INSTANCE, q(6, (SavedStateRegistryOwner) () -> lc));
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof Recreator);
        SavedStateHandlesVMFactory f = new SavedStateHandlesVMFactory();
        CreationExtras x = new CreationExtras() {};
        Object m1 = f.create(JvmClassMappingKt.getKotlinClass(SavedStateHandlesVM.class), x);
        assertTrue(m1 instanceof SavedStateHandlesVM);
        // Unlike kind 0, the factory builds a new instance on each create.
        assertNotSame(m1, f.create(JvmClassMappingKt.getKotlinClass(SavedStateHandlesVM.class), x));
    }

    @Test
    public void purchaseCancelledOnce() {
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        RecordingResult first = new RecordingResult(), second = new RecordingResult();
        PaymentActivity.G = first;
        // The first pass replies PURCHASE_CANCELLED to the result held in the static; the second
        // leaves its result unanswered.
        q(5, p);
        PaymentActivity.G = second;
        q(5, p);
        assertEquals(asList("PURCHASE_CANCELLED", "Purchase flow has been canceled", null),
                asList(first.errorCode, first.errorMessage, first.errorDetails));
        assertFalse(second.replied);
        assertTrue(p.C);
        assertTrue(p.isFinishing());
        long n = ShadowLog.getLogsForTag("BZR").stream().filter(l -> l.type == 3 && l.msg.equals("purchaseCanceled")).count();
        // purchaseCanceled is logged at priority 3 on each pass, so twice.
        assertEquals(2, n);
    }
}
