/*
 * Drives the Play Services client adapters under Robolectric against PlayServicesHost, whose
 * static fields (statusOverride, locationFeatures, restoreStore, telemetryLog) the tests set to
 * shape remote replies. Remote-call tests go through run, which hands a call object a client and a
 * TaskCompletionSource and returns the task's result or the failing ApiException's status code.
 * both repeats that with statusOverride at 13 to capture the failure path as well. Location and
 * lifecycle tests call install to register a package under G, which switches the adapters between
 * their paths. after() resets the host and removes that package so the next test starts without
 * it.
 */
package app.gms;

import static android.os.Looper.getMainLooper;
import static gmsstandin.PlayServicesHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.*;
import android.os.*;
import android.util.Log;
import app.signin.*;
import app.signin.PendingStatusResult;
import app.signin.SignInServiceProxy;
import app.telemetry.TelemetryType;
import bridge.*;
import com.google.android.gms.auth.api.phone.internal.SmsRetrieverClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.*;
import com.google.android.gms.common.api.*;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.internal.ParcelableCodec;
import com.google.android.gms.tasks.TaskCompletionSource;
import common.ApiFeature;
import credentials.bridge.*;
import identity.*;
import java.util.*;
import logging.LoggingClient;
import org.junit.*;
import org.junit.runner.RunWith;
import org.maplibre.android.location.engine.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest implements LocationEngineCallback<LocationEngineResult> {
    /**
     * Package name used for the installed package and as the prefix of the expected service
     * descriptor, action and intent strings.
     */
    static final String G = "com.google.android.gms";
    /**
     * Short aliases for three static scopes of GoogleSignInOptions, so the expected sets in
     * signInClientSetup stay readable.
     */
    static final Scope U = GoogleSignInOptions.u, V = GoogleSignInOptions.v, W = GoogleSignInOptions.w;
    final Context c = RuntimeEnvironment.getApplication();
    final ShadowLocationManager lm = shadowOf(c.getSystemService(LocationManager.class));
    /**
     * Callback outcomes in arrival order: a latitude on success, the exception on failure. last()
     * takes them from the front.
     */
    final List<Object> got = new ArrayList<>();

    /**
     * Keeps only the latitude, so assertions compare directly with the double passed to fix.
     */
    public void onSuccess(LocationEngineResult r) {
        got.add(r.getLastLocation().getLatitude());
    }

    public void onFailure(Exception e) {
        got.add(e);
    }

    @After
    public void after() {
        // Calls the host's reset so static fields set by one test do not leak into the next.
        // Removing G undoes any install.
        reset();
        shadowOf(c.getPackageManager()).removePackage(G);
    }

    /**
     * Version 12451000 matches the value signInClientSetup expects from getMinApkVersion.
     */
    void install() {
        PackageInfo p = new PackageInfo();
        p.packageName = G;
        p.setLongVersionCode(12451000);
        shadowOf(c.getPackageManager()).installPackage(p);
    }

    /**
     * Idling the main looper makes callbacks posted there run before the caller asserts.
     */
    void fix(double lat) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        lm.simulateLocation(l);
        shadowOf(getMainLooper()).idle();
    }

    int err(Object e) {
        return ((ApiException) e).status.code;
    }

    /**
     * The task is read right after accept returns, so the call must complete the source inside
     * accept. A still-pending task has no exception, and err would then fail on null.
     */
    Object run(Object call, Object client) throws Exception {
        var s = new TaskCompletionSource();
        ((RemoteCall) call).accept(client, s);
        var t = s.getTask();
        return t.isSuccessful() ? t.getResult() : err(t.getException());
    }

    /**
     * The second run uses statusOverride 13, and the override is set back to 0 afterwards so later
     * calls in the same test see the default. For example, smsRetrieverStart yields {null, 13}.
     */
    Object[] both(Object call, Object client) throws Exception {
        Object[] r = {run(call, client), 0};
        statusOverride = 13;
        r[1] = run(call, client);
        statusOverride = 0;
        return r;
    }

    /**
     * Idles the looper so the adapter's callback lands in got before the first entry is removed
     * and returned.
     */
    Object last() {
        new BridgeAdapter(c).getLastLocation(this);
        shadowOf(getMainLooper()).idle();
        return got.remove(0);
    }

    @Test
    public void lastLocation() {
        // Before install, the failure carries code 1. After install, a fix of 35.7 is returned,
        // and override 13 fails with 13 whether or not the get_last_location_with_request feature
        // is listed.
        assertEquals(1, err(last()));
        install();
        fix(35.7);
        assertEquals(35.7, last());
        statusOverride = 13;
        assertEquals(13, err(last()));
        locationFeatures = new ApiFeature[] {new ApiFeature("get_last_location_with_request", -1, 1, false)};
        assertEquals(13, err(last()));
        statusOverride = 0;
        assertEquals(35.7, last());
        locationFeatures = new ApiFeature[0];
        assertEquals(35.7, last());
        // With an empty feature list and override 13, the failure surfaces as a
        // ServiceSpecificException with errorCode 13, not as an ApiException.
        statusOverride = 13;
        assertEquals(13, ((ServiceSpecificException) last()).errorCode);
    }

    @Test
    public void smsRetrieverStart() throws Exception {
        assertArrayEquals(new Object[] {null, 13}, both(new app.plugin.DeferredComponentPlugin(17), new SmsRetrieverClient(c)));
    }

    /**
     * Holds the client built by the latest scopes call so the test can query its other getters.
     */
    SignInClient sc;

    /**
     * Builds a client from the given settings scopes, account and id flag. The assertion shows the
     * options the client holds differ from the given ones in field s. It returns the client's
     * resulting scope set.
     */
    Set<Scope> scopes(Account a, boolean id, Set<Scope> set, Scope... s) {
        sc = new SignInClient(c, getMainLooper(), new ClientSettings(set),
                new GoogleSignInOptions(3, new ArrayList<>(List.of(s)), a, id, false, false, null, null, Map.of(), "old"),
                null, null);
        assertNotEquals("old", sc.options.s);
        return new HashSet<>(sc.options.k);
    }

    @Test
    public void signInClientSetup() {
        Scope m = new Scope("email");
        // Settings {email}, requested W and V, no account and id flag true give {W, email, U}: V
        // is dropped and U added. The cases below pin the other combinations: id false keeps V
        // alone, id true with no scopes gives U, an account with no scopes gives the empty set,
        // and an account with V gives {V, U}.
        assertEquals(Set.of(W, m, U), scopes(null, true, Set.of(m), W, V));
        assertEquals(12451000, sc.getMinApkVersion());
        assertEquals(G + ".auth.api.signin.internal.ISignInService", sc.getServiceDescriptor());
        assertEquals(G + ".auth.api.signin.service.START", sc.getStartServiceAction());
        assertTrue(sc.createServiceInterface(bind(c, sc.getServiceDescriptor())) instanceof SignInServiceProxy);
        // A null binder yields a null service interface rather than a proxy.
        assertNull(sc.createServiceInterface(null));
        Account a = new Account("a", "t");
        assertEquals(Set.of(V), scopes(null, false, Set.of(), V));
        assertEquals(Set.of(U), scopes(null, true, Set.of()));
        assertEquals(Set.of(), scopes(a, true, Set.of()));
        assertEquals(Set.of(V, U), scopes(a, true, Set.of(), V));
    }

    /**
     * Writes the interface token, an extra int only for code 101, then a Status parcelable. A
     * handled transaction leaves no exception in the reply, since readException would throw, and
     * sets g.status. An unhandled one leaves g.status null.
     */
    boolean tx(int type, int code) throws Exception {
        PendingStatusResult g = new PendingStatusResult();
        SignInCallbacks s = new SignInCallbacks(g, type);
        Parcel d = Parcel.obtain(), r = Parcel.obtain();
        d.writeInterfaceToken(s.getInterfaceDescriptor());
        if (code == 101) d.writeInt(0);
        ParcelableCodec.writeParcelable(d, new Status(0, null));
        boolean b = s.transact(code, d, r, 0);
        r.setDataPosition(0);
        if (b) r.readException();
        assertEquals(b, g.status != null);
        return b;
    }

    @Test
    public void signInCallbacks() throws Exception {
        // Type 0 accepts 102 and type 1 accepts 103. An unknown code 5 is simply not handled. The
        // mismatched pairs and code 101 throw UnsupportedOperationException.
        assertTrue(tx(0, 102));
        assertTrue(tx(1, 103));
        assertFalse(tx(0, 5));
        for (int[] b : new int[][] {{1, 102}, {0, 103}, {0, 101}})
            assertThrows(UnsupportedOperationException.class, () -> tx(b[0], b[1]));
    }

    /**
     * Round-trips through a Parcel and checks that requestCode 1 and version 7 survive.
     */
    SignInData back(Bundle b) {
        Parcel p = Parcel.obtain();
        new SignInData(1, 7, b).writeToParcel(p, 0);
        p.setDataPosition(0);
        SignInData d = SignInData.CREATOR.createFromParcel(p);
        assertEquals(List.of(1, 7), List.of(d.requestCode, d.version));
        return d;
    }

    @Test
    public void signInDataParcel() {
        Bundle b = new Bundle();
        b.putString("k", "v");
        assertEquals("v", back(b).extras.getString("k"));
        // A null extras bundle comes back null, not as an empty bundle.
        assertNull(back(null).extras);
    }

    @Test
    public void engineUpdates() {
        var ba = new BridgeAdapter(c);
        var l = ba.createListener(this);
        var pi = PendingIntent.getBroadcast(c, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        var q = new LocationEngineRequest(0, 1000, 1000, 0, 0);
        // Pass 0 runs before install and pass 1 after. Only in pass 1 does the pending intent
        // appear among the platform manager's pending-intent registrations.
        for (int i = 0; i < 2; i++) {
            ba.requestLocationUpdates(q, l, getMainLooper());
            ba.requestLocationUpdates(q, pi);
            fix(35.7);
            assertEquals(i == 0 ? List.of() : List.of(pi), lm.getLocationUpdatePendingIntents());
            install();
        }
        ba.removeLocationUpdates(l);
        ba.removeLocationUpdates(pi);
        // Removing a null callback or a null intent must not throw.
        ba.removeLocationUpdates((updates.LocationUpdateCallback) null);
        ba.removeLocationUpdates((PendingIntent) null);
        // Moves the clock 2000 ms, past the request's 1000 ms interval, before the last fix. got
        // holding only the single 35.7 then reflects the removals.
        SystemClock.sleep(2000);
        fix(36);
        assertEquals(List.of(35.7), got);
        assertEquals(List.of(), lm.getLocationUpdatePendingIntents());
    }

    /**
     * Builds an engine request from priority, interval, fastest interval and displacement, then
     * converts it.
     */
    LocationRequest lr(int p, long i, long f, float d) {
        return BridgeAdapter.toLocationRequest(new LocationEngineRequest(p, i, f, d, 0));
    }

    /**
     * A negative interval or distance must throw IllegalArgumentException whose message names the
     * field.
     */
    void bad(String m, long i, float d) {
        assertEquals(m + " must be greater than or equal to 0",
                assertThrows(IllegalArgumentException.class, () -> lr(0, i, 0, d)).getMessage());
    }

    @Test
    public void toLocationRequest() {
        // Priority 0 with interval 1000 and fastest 5000 gives priority 100, and the interval,
        // minimum update interval and maximum delay all come out as 1000.
        LocationRequest r = lr(0, 1000, 5000, 0);
        assertEquals(List.of(100, 1000L, 1000L, 1000L),
                List.of(r.priority, r.intervalMillis, r.minUpdateIntervalMillis, r.maxUpdateDelayMillis));
        int[] in = {1, 2, 3, 7}, out = {102, 104, 105, 102};
        // Priorities 1, 2 and 3 map to 102, 104 and 105. An unknown 7 falls back to 102 and logs a
        // warning under GMSLocationEngine.
        for (int i = 0; i < 4; i++) assertEquals(out[i], lr(in[i], 1, 5, 0).priority);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("GMSLocationEngine").get(0).type);
        bad("intervalMillis", -1, 0);
        bad("minUpdateDistanceMeters", 0, -1);
    }

    @Test
    public void restoreCredential() throws Exception {
        var ba = new BridgeAdapter(0, new blockstore.RestoreRequest(new Bundle()));
        var rc = new RestoreCredentialClient(c);
        restoreStore = new Bundle();
        restoreStore.putString("k", "v");
        // With a stored bundle the call returns its contents. With no store it succeeds with an
        // empty bundle, and under the override it fails with 13.
        assertEquals("v", ((Bundle) run(ba, rc)).getString("k"));
        restoreStore = null;
        Object[] r = both(ba, rc);
        assertTrue(((Bundle) r[0]).isEmpty());
        assertEquals(13, r[1]);
    }

    @Test
    public void telemetryReport() throws Exception {
        // A report resolves to null and adds exactly one entry to the host's telemetryLog.
        assertNull(run(new BridgeAdapter(6, new gmsbase.ReportData(1)), new LoggingClient(c)));
        assertEquals(1, telemetryLog.size());
    }

    @Test
    public void identityCalls() throws Exception {
        var out = new BridgeAdapter(22, new IdentityClient("s1"));
        var in = new BridgeAdapter(new IdentityClient("s1"), new requests.CredentialRequest("server-client-id"));
        var ic = new IdentityServiceClient(c);
        // The call built with 22 succeeds with null. The credential request returns a
        // PendingIntent whose saved intent carries the GOOGLE_SIGN_IN action, and both fail with
        // 13 under the override.
        assertArrayEquals(new Object[] {null, 13}, both(out, ic));
        Object[] r = both(in, ic);
        assertEquals(13, r[1]);
        assertEquals(G + ".auth.GOOGLE_SIGN_IN", shadowOf((PendingIntent) r[0]).getSavedIntent().getAction());
    }

    /**
     * The Handler override below captures each message instead of queueing it, so tests can read
     * what the manager would post.
     */
    final List<Message> msgs = new ArrayList<>();
    final Activity act = Robolectric.buildActivity(Activity.class).get();
    final ConnectionResult cr = new ConnectionResult(4, null);
    /**
     * Expected what, arg1 and obj of the failure message: 5, the client id 7 given to
     * FailedResolution, and the failed result.
     */
    final List<Object> fail = Arrays.asList(5, 7, cr);

    /**
     * The optional pending resolution uses client id 7. Registering the helper on the bridge is
     * what lets bridge callbacks reach it.
     */
    LifecycleHelper helper(CredentialBridge b, ConnectionResult r) {
        LifecycleHelper h = new LifecycleHelper(act, new GoogleApiManager(new Handler(getMainLooper()) {
            public boolean sendMessageAtTime(Message m, long t) { return msgs.add(m); }
        }), GoogleApiAvailability.getInstance());
        if (r != null) h.failedResolution.set(new FailedResolution(r, 7));
        b.addCallback(h);
        return h;
    }

    /**
     * Returns null when onActivityResult posts nothing. Whenever a message is posted, the helper's
     * pending resolution must already be cleared.
     */
    List<Object> result(int req, int res, ConnectionResult r) {
        var b = new CredentialBridge();
        var h = helper(b, r);
        msgs.clear();
        b.onActivityResult(req, res, null);
        if (msgs.isEmpty()) return null;
        assertNull(h.failedResolution.get());
        return Arrays.asList(msgs.get(0).what, msgs.get(0).arg1, msgs.get(0).obj);
    }

    @Test
    public void lifecycleHelperFlow() {
        // Without install, request 2 posts the failure. Request 1 with result -1 posts what 3, and
        // with result 0 posts a result whose k is 13. With no pending resolution nothing is
        // posted, and result 5 posts the failure. After install, request 2 posts what 3.
        assertEquals(fail, result(2, 0, cr));
        assertEquals(3, result(1, -1, cr).get(0));
        assertEquals(13, ((ConnectionResult) result(1, 0, cr).get(2)).k);
        assertNull(result(1, 0, null));
        assertEquals(fail, result(1, 5, cr));
        install();
        assertEquals(3, result(2, 0, cr).get(0));
        CredentialBridge b = new CredentialBridge(), b2 = new CredentialBridge();
        helper(b, cr);
        Bundle out = new Bundle();
        // The pending resolution saved from b's helper is restored into b2's helper by onCreate,
        // keeping result code 4 and client id 7. A second helper on b2 is rejected with the tag
        // message.
        b.onSaveInstanceState(out);
        var h = helper(b2, null);
        b2.onCreate(out);
        assertEquals(List.of(4, 7), List.of(h.failedResolution.get().result.k, h.failedResolution.get().clientId));
        assertEquals("LifecycleCallback with tag ConnectionlessLifecycleHelper already added to this fragment.",
                assertThrows(IllegalArgumentException.class, () -> helper(b2, null)).getMessage());
    }

    @Test
    public void loggerSetup() {
        String[] no = {};
        // 24 characters, one over the 23-character maximum the constructor enforces.
        String t = "x".repeat(24);
        CredentialBridge b = new CredentialBridge("Tag", new String[] {"a", "b"});
        // Tag plus prefixes give secondary "[a,b] ", and no prefixes give an empty string. number
        // is 4 here and becomes 5, the value of Log.WARN, once the tag is loggable at WARN.
        assertEquals(List.of("Tag", "[a,b] ", 4), List.of(b.primary, b.secondary, b.number));
        assertEquals("", new CredentialBridge("Tag", no).secondary);
        ShadowLog.setLoggable("Tag", Log.WARN);
        assertEquals(5, new CredentialBridge("Tag", no).number);
        assertEquals("tag \"" + t + "\" is longer than the 23 character maximum",
                assertThrows(IllegalArgumentException.class, () -> new CredentialBridge(t, no)).getMessage());
    }

    @Test
    public void telemetryFeatures() {
        ApiFeature[] t = TelemetryType.types;
        assertSame(TelemetryType.clientTelemetry, t[0]);
        assertSame(TelemetryType.clientNotificationTelemetry, t[1]);
        String n = "";
        // Order and versions of the telemetry features are fixed, and LoggingClient reports
        // exactly this array as available.
        for (ApiFeature f : t) n += f.name + f.getVersion() + " ";
        assertEquals("CLIENT_TELEMETRY1 CLIENT_NOTIFICATION_TELEMETRY1 CLIENT_THROTTLING_TELEMETRY1 ", n);
        assertArrayEquals(t, new LoggingClient(c).getAvailableFeatures());
    }
}
