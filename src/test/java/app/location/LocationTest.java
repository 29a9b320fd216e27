/*
 * Exercises the location plugin through the example/location method channel and the EV event
 * channel of a MainActivity engine, with Robolectric's shadow LocationManager supplying providers,
 * fixes, NMEA sentences and GNSS status. setUp grants fine location, builds the activity and
 * listens on EV, so emitted maps accumulate in ev.events. reset runs both from setUp and after
 * each test. It stops the tracker singleton and clears LocationTracker's static time, DOP and
 * location fields, so one test's state cannot filter fixes in the next. Tests start tracking with
 * cfg maps, push input, idle the main looper by exact durations, then check listener counts and
 * event maps.
 */
package app.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static app.location.LocationTracker.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.location.*;
import android.os.*;
import app.util.PluginSupport;
import com.google.android.gms.location.*;
import com.google.android.gms.location.LocationResult;
import com.pishkad.app.MainActivity;
import com.pishkad.app.location.TrackingForegroundService;
import embedding.MessageDispatcher;
import gmsstandin.PlayServicesHost;
import io.flutter.plugin.common.RecordingResult;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * GSA is an NMEA GSA sentence from which the tests expect PDOP 2.5, HDOP 1.3 and VDOP 2.1.
     */
    static final String EV = "example/location/events", GMS = "com.google.android.gms", GSA = "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39";
    Application app;
    MessageDispatcher d;
    ShadowLocationManager slm;
    MessageDispatcher.Events ev;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs after app is assigned, because reset uses app to remove the package.
        reset();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        slm = shadowOf(app.getSystemService(LocationManager.class));
        d = Robolectric.buildActivity(MainActivity.class).setup().get().engine.dispatcher;
        ev = d.listen(EV, null);
    }

    @After
    public void reset() {
        INSTANCE.stop();
        setCallback(null);
        lastEventTime = hdopTime = 0;
        hdop = pdop = vdop = null;
        fixLocation = lastLocation = null;
        PlayServicesHost.reset();
        shadowOf(app.getPackageManager()).removePackage(GMS);
    }

    /**
     * Defaults are 1000 ms interval, 0 m distance, high accuracy and no foreground. Pairs override
     * them, and copying into a HashMap allows a null value such as the intervalMs one used in
     * control.
     */
    Map<String, Object> cfg(Object... kv) {
        Map<String, Object> m = new HashMap<>(Map.of("intervalMs", 1000, "minDistanceMeters", 0, "highAccuracy", true, "foreground", false));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    RecordingResult call(String m, Object args) {
        return d.invokeMethod("example/location", m, args);
    }

    RecordingResult start(Object... kv) {
        return call("start", cfg(kv));
    }

    /**
     * elapsedRealtimeNanos is ms times 1,000,000, so 10000 ms becomes 10000000000 as seen in the
     * event map. Altitude is always 1200.
     */
    Location fix(long ms, float acc) {
        Location l = new Location("gps");
        l.setTime(ms);
        l.setElapsedRealtimeNanos(ms * 1000000);
        l.setAccuracy(acc);
        l.setAltitude(1200);
        return l;
    }

    void sim(Location... ls) {
        for (Location l : ls) slm.simulateLocation(l);
        // Idling for zero runs queued main-looper tasks without advancing the clock.
        idle(0);
    }

    void nmea(String s) {
        slm.simulateNmeaMessage(s, 0);
        idle(0);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int n(String p) {
        return slm.getLocationUpdateListeners(p).size();
    }

    /**
     * For each matching event it appends each key's value in turn, so several keys come back
     * interleaved per event.
     */
    List<Object> got(String type, String... keys) {
        List<Object> r = new ArrayList<>();
        for (Object o : ev.events) for (String k : keys) if (type.equals(((Map<?, ?>) o).get("type"))) r.add(((Map<?, ?>) o).get(k));
        return r;
    }

    @Test
    public void control() {
        // The map becomes a LocationConfig with 5000 ms, 2.5 m and the remaining defaults.
        assertEquals(new LocationConfig(5000, 2.5f, true, false, false, "", "", ""),
                PluginSupport.locationConfigFromMap(cfg("intervalMs", 5000, "minDistanceMeters", 2.5)));
        RecordingResult r = start();
        assertTrue(r.replied && r.value == null && r.errorCode == null);
        assertEquals(1, n("gps"));
        call("stop", null);
        slm.setProviderEnabled("network", true);
        start();
        // With network enabled, gps is requested at 1000 ms and network at 5000 ms. Turning high
        // accuracy off leaves only the network listener.
        assertEquals(1000, slm.getLegacyLocationRequests("gps").get(0).getIntervalMillis());
        assertEquals(5000, slm.getLegacyLocationRequests("network").get(0).getIntervalMillis());
        call("update", cfg("highAccuracy", false));
        assertEquals(List.of(0, 1), List.of(n("gps"), n("network")));
        call("stop", null);
        // After stop, a GSA sentence no longer updates the DOP fields.
        nmea(GSA);
        assertNull(hdop);
        assertEquals(0, n("network"));
        // A null interval makes start reply with error code "error", and "pause" is not
        // implemented.
        assertEquals("error", start("intervalMs", null).errorCode);
        assertTrue(call("pause", null).notImplemented);
    }

    @Test
    public void errors() {
        slm.setProviderEnabled("gps", false);
        RecordingResult r = start();
        // A disabled gps provider gives NO_PROVIDER and a denied permission gives NO_PERMISSION,
        // and neither emits an event.
        assertEquals("NO_PROVIDER No location provider is enabled", r.errorCode + " " + r.errorMessage);
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        r = start();
        assertEquals("NO_PERMISSION Precise location permission is not granted", r.errorCode + " " + r.errorMessage);
        assertTrue(ev.events.isEmpty());
    }

    @Test
    public void stream() {
        start();
        sim(fix(10000, 5));
        assertEquals(1, ev.events.size());
        d.cancel(EV, null);
        // A relisten within 31 s keeps the gps listener. After the second cancel the listener is
        // still there at 29000 ms and gone by 30000 ms.
        idle(29000);
        d.listen(EV, null);
        idle(2000);
        assertEquals(1, n("gps"));
        d.cancel(EV, null);
        idle(29000);
        assertEquals(1, n("gps"));
        idle(1000);
        assertEquals(0, n("gps"));
    }

    @Test
    public void platformFixes() {
        start();
        Location f = fix(10000, 5);
        f.setLatitude(35.7);
        f.setLongitude(51.4);
        // Of the fixes at 10000, 11000, 12000 and 40000 ms with accuracies 5, 30, 24 and 90, the
        // 11000 fix is dropped. The extra 40000 fix sent straight to a new listener adds no second
        // event.
        sim(f, fix(11000, 30), fix(12000, 24), fix(40000, 90));
        new LocationChangeListener().onLocationChanged(fix(40000, 90));
        assertEquals(List.of(10000L, 12000L, 40000L), got("fix", "timeMs"));
        assertEquals("{accuracy=5.0, ageMs=0, altitude=1200.0, altitudeIsMsl=false, bearing=null, bearingAccuracy=null,"
                + " elapsedRealtimeNanos=10000000000, isMock=false, lat=35.7, lon=51.4, provider=gps, speed=null,"
                + " speedAccuracy=null, timeMs=10000, type=fix, verticalAccuracy=null}", new TreeMap<>((Map<?, ?>) ev.events.get(0)).toString());
    }

    /**
     * Feeds the fix straight to a new listener and checks whether it became lastLocation.
     */
    void acc(boolean sent, String p, long ms, float a) {
        Location f = fix(ms, a);
        f.setProvider(p);
        new LocationChangeListener().onLocationChanged(f);
        assertEquals(sent, lastLocation == f);
    }

    @Test
    public void accuracyFilter() {
        // Accepted and rejected pairs mark the boundaries: 55.5 m is rejected where 55 m is
        // accepted, and at 521 m a gps fix 10000 ms after the last accepted one is rejected while
        // 10001 ms is accepted. Once the request interval is 5000, at 542 m a gap of 15000 ms is
        // rejected and 15001 ms accepted.
        acc(true, "gps", 1000, 50);
        acc(false, "network", 2000, 40);
        acc(true, "network", 3000, 35);
        acc(false, "network", 4000, 55.5f);
        acc(true, "network", 5000, 55);
        acc(true, "gps", 6000, 500);
        acc(false, "gps", 16000, 521);
        acc(true, "gps", 16001, 521);
        request = new LocationConfig(5000, 0, true, false, false, "", "", "");
        acc(false, "gps", 31001, 542);
        acc(true, "gps", 31002, 542);
    }

    @Test
    public void fused() {
        PackageInfo p = new PackageInfo();
        p.packageName = GMS;
        p.setLongVersionCode(12451000);
        shadowOf(app.getPackageManager()).installPackage(p);
        start();
        // Even with the package installed, a platform fix still arrives, reported with provider
        // gps.
        sim(fix(500, 5));
        assertEquals(List.of("gps"), got("fix", "provider"));
        LocationCallbackImpl c = new LocationCallbackImpl();
        // The fix at 1500 follows one at 2000 and is not emitted, so only 1000 and 2000 are added.
        c.onLocationResult(new LocationResult(List.of(fix(1000, 5), fix(2000, 500), fix(1500, 5))));
        List<Long> t = List.of(500L, 1000L, 2000L);
        assertEquals(t, got("fix", "timeMs"));
        slm.setLocationEnabled(false);
        LocationAvailability off = new LocationAvailability(1000);
        c.onLocationAvailability(off);
        c.onLocationAvailability(off);
        slm.setLocationEnabled(true);
        c.onLocationAvailability(off);
        idle(0);
        // The availability events produced across these steps must read true, false, true.
        assertEquals(List.of(true, false, true), got("availability", "available"));
        // forcePlatform switches back to one platform gps listener. After stop getAvailable is
        // null and later fixes are not emitted.
        call("update", cfg("forcePlatform", true));
        assertEquals(1, slm.getLocationUpdateListeners("gps").size());
        call("stop", null);
        assertNull(INSTANCE.getAvailable());
        sim(fix(3000, 5));
        assertEquals(t, got("fix", "timeMs"));
    }

    @Test
    public void foreground() throws Exception {
        start("foreground", true, "notificationTitle", "Tracking", "notificationText", "On", "notificationChannelName", "Location");
        Intent i = shadowOf(app).getNextStartedService();
        // Notification texts from the config reach the service as the title, text and channelName
        // extras.
        assertEquals("Tracking On Location", i.getStringExtra("title") + " " + i.getStringExtra("text") + " " + i.getStringExtra("channelName"));
        Service s = Robolectric.buildService(TrackingForegroundService.class, i).create().startCommand(0, 1).get();
        Notification no = shadowOf(s).getLastForegroundNotification();
        assertEquals("location_tracking", no.getChannelId());
        int fl = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_FOREGROUND_SERVICE;
        assertEquals(fl, no.flags & fl);
        // The service runs in the foreground on channel location_tracking, with the ongoing and
        // foreground flags and service type 8.
        assertEquals(8, s.getForegroundServiceType());
        call("stop", null);
        assertEquals(i.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        // getApplicationContext returns the wrapper itself, so any call made through it still
        // reaches the throwing startForegroundService.
        ContextWrapper w = new ContextWrapper(app) {
            public Context getApplicationContext() {
                return this;
            }
            public ComponentName startForegroundService(Intent x) {
                throw new IllegalStateException("not allowed");
            }
        };
        INSTANCE.start(w, PluginSupport.locationConfigFromMap(cfg("foreground", true)));
        // A refused foreground start becomes an error event carrying the exception message, and
        // tracking still registers the gps listener.
        assertEquals(List.of(Map.of("type", "error", "code", "FOREGROUND_DENIED", "message", "not allowed")), ev.events);
        assertEquals(1, n("gps"));
    }

    @Test
    public void gnssAndNmea() {
        start();
        nmea(GSA);
        List<Double> dops = List.of(2.5, 1.3, 2.1);
        assertEquals(dops, Arrays.asList(pdop, hdop, vdop));
        GnssStatus.Builder b = new GnssStatus.Builder();
        // Each row gives constellation, svid, cn0, elevation, azimuth and the used flag.
        float[][] s = {{1, 1, 30, 20, 10, 1}, {1, 2, 40, 40, 30, 1}, {3, 3, 20, 60, 50, 0}, {6, 4, 0, 80, 70, 0}};
        for (float[] x : s) b.addSatellite((int) x[0], (int) x[1], x[2], x[3], x[4], false, false, x[5] > 0, false, 0, false, 0);
        GnssStatus g = b.build();
        slm.simulateGnssStatus(g);
        idle(0);
        // The first status right after start emits nothing. After 1000 ms the same status emits
        // one event.
        assertTrue(ev.events.isEmpty());
        SystemClock.sleep(1000);
        slm.simulateGnssStatus(g);
        idle(0);
        // used counts the two flagged satellites and inView the three with nonzero cn0. cn0 35.0
        // is the mean of the used satellites' 30 and 40. Each sat lists constellation, azimuth,
        // elevation, cn0 and used, with a cn0 of 0 reported as -1.0.
        assertEquals("[{type=gnss, used=2, inView=3, cn0=35.0, hdop=1.3, pdop=2.5, vdop=2.1, sats=[[1, 10.0, 20.0, 30.0, 1],"
                + " [1, 30.0, 40.0, 40.0, 1], [3, 50.0, 60.0, 20.0, 0], [6, 70.0, 80.0, -1.0, 0]]}]", ev.events.toString());
        nmea("$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47");
        sim(fix(10000, 5));
        SystemClock.sleep(3001);
        Location msl = fix(12000, 5);
        msl.setMslAltitudeMeters(1150);
        sim(fix(11000, 5), msl);
        // Right after the GGA sentence the fix reports 545.4 as MSL altitude. 3001 ms later a
        // plain fix reports 1200 as non-MSL, while a fix with its own MSL value reports 1150.
        assertEquals(List.of(545.4, true, 1200.0, false, 1150.0, true), got("fix", "altitude", "altitudeIsMsl"));
        nmea("$GPGSA,A,1,,,,,,,,,,,,,9.9,9.9,9.9*00");
        // This GSA sentence leaves the stored DOP values unchanged.
        assertEquals(dops, Arrays.asList(pdop, hdop, vdop));
    }

    @Test
    public void providerChangeStops() {
        start();
        slm.setProviderEnabled("network", true);
        slm.setProviderEnabled("gps", false);
        idle(0);
        // After the providers change, the gps listener stays at first and is removed once 500 ms
        // pass, with no event emitted.
        assertEquals(1, n("gps"));
        idle(500);
        assertEquals(0, n("gps"));
        assertTrue(ev.events.isEmpty());
    }
}
