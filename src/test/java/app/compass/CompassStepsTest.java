/*
 * Robolectric tests drive the compass and step event channels through the real MainActivity and
 * its message dispatcher, feeding synthetic events into the shadow sensor manager. Emitted values
 * reach an event list only through tasks posted to the main looper, so the helpers idle it after
 * each event. The compass tests cover raw smoothing, the Play services orientation path and its
 * fallback, throttling, the accuracy gate and fusion. The step tests cover permission and sensor
 * errors, counter baselines and yaw taken at each step's time.
 */
package app.compass;

import static android.hardware.Sensor.*;
import static android.os.SystemClock.sleep;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.hardware.*;
import android.os.Looper;
import app.location.LocationTracker;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerKey;
import com.google.android.gms.location.DeviceOrientation;
import com.pishkad.app.MainActivity;
import embedding.MessageDispatcher;
import gmsstandin.PlayServicesHost;
import io.flutter.plugin.common.EventChannel;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CompassStepsTest {
    /**
     * C and S are the channel names the activity registers. G is the Play services package that
     * compassGms installs and tearDown removes.
     */
    static final String C = "example/compass", S = "example/steps", G = "com.google.android.gms",
            AR = "android.permission.ACTIVITY_RECOGNITION";
    MainActivity a;
    MessageDispatcher d;
    ShadowSensorManager sm;
    CompassStreamHandler h;

    @Before
    public void setUp() {
        // setup() runs onCreate, so every channel exists before a test listens.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        d = a.engine.dispatcher;
        sm = shadowOf(a.getSystemService(SensorManager.class));
        // The compass handler is read back from the registered EventChannel, so tests can call its
        // methods and read its fields directly.
        h = (CompassStreamHandler) ((EventChannel) d.handlers.get(C)).k;
        // Static tracker state would otherwise carry over between tests.
        LocationTracker.fixLocation = null;
    }

    @After
    public void tearDown() {
        // Clears static Play services state, such as the orientationProvider flag that compassGms
        // sets.
        PlayServicesHost.reset();
        shadowOf(a.getPackageManager()).removePackage(G);
    }

    Sensor add(int type) {
        Sensor s = ShadowSensor.newInstance(type);
        sm.addSensor(s);
        return s;
    }

    SensorEvent ev(Sensor s, long t, float... v) {
        return SensorEventBuilder.newBuilder().setSensor(s).setValues(v).setTimestamp(t).build();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(Sensor s, long t, float... v) {
        sm.sendSensorEventToListeners(ev(s, t, v));
        idle();
    }

    /**
     * Sends the quaternion (0, 0, -sin(deg/2), cos(deg/2)), a turn about the vertical axis that
     * the handler reads as heading deg. For 90 this is (0, 0, -0.7071, 0.7071).
     */
    void rot(Sensor s, double deg, long t) {
        double r = Math.toRadians(deg) / 2;
        send(s, t, 0, 0, (float) -Math.sin(r), (float) Math.cos(r));
    }

    /**
     * Idles first so pending emits land, then checks the count and each heading within 0.01
     * degrees.
     */
    void is(List<Object> e, double... x) {
        idle();
        assertEquals(x.length, e.size());
        for (int i = 0; i < x.length; i++) assertEquals(x[i], (Double) e.get(i), 0.01);
    }

    Object f(List<Object> e, int i, String k) {
        return ((Map<?, ?>) e.get(i)).get(k);
    }

    @Test
    public void compassStream() throws Exception {
        Sensor r = add(TYPE_ROTATION_VECTOR);
        // forceRaw skips the Play services path, so samples go straight to the sensor listener.
        List<Object> e = d.listen(C, Map.of("forceRaw", true)).events;
        rot(r, 90, 0);
        sleep(100);
        rot(r, 180, 0);
        shadowOf(a.getDisplay()).setRotation(1);
        sleep(100);
        rot(r, 0, 0);
        // Samples are handled on a dedicated thread with this name. After cancel it must finish
        // within 5 seconds.
        Thread t = h.sensorThread;
        assertEquals("example-compass", t.getName());
        sleep(100);
        // Heading 10 is missing from the expected list because cancel runs before the looper is
        // idled.
        h.emitHeading(10);
        d.cancel(C, null);
        // The expected values match HeadingFilter.add with weight 0.25, with display rotation 1
        // adding 90 degrees. Sample 90 gives (sin 0.25, cos 0), which reads as 90. Sample 180
        // gives (0.1875, -0.25), which reads as 143.13. The rotated 0 counts as 90 and gives
        // (0.390625, -0.1875), which reads as 115.64.
        is(e, 90, 143.13, 115.64);
        assertTrue(sm.getListeners().isEmpty());
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void compassGms() {
        PackageInfo p = new PackageInfo();
        p.packageName = G;
        // Play services is installed with this version code, so the handler tries the fused
        // orientation provider before the sensors.
        p.setLongVersionCode(12451000);
        shadowOf(a.getPackageManager()).installPackage(p);
        Sensor r = add(TYPE_ROTATION_VECTOR);
        Map<String, Object> m = Map.of("samplingPeriodUs", 20000);
        List<Object> e = d.listen(C, m).events;
        // There is no sensor listener yet; raw sensors start only after the orientation request
        // fails.
        assertFalse(sm.hasListener(h));
        idle();
        // With orientationProvider unset the request fails. After the idle, ListenCallback has
        // cleared both fields and started the sensors.
        assertNull(h.listener);
        assertNull(h.locationManager);
        rot(r, 90, 0);
        is(e, 90);
        // This request fails too, but only at the idle after the next listen. By then
        // ListenCallback finds a different listener installed and does nothing, so the sensors
        // stay off.
        d.listen(C, m);
        PlayServicesHost.orientationProvider = true;
        e = d.listen(C, m).events;
        idle();
        CompassStreamListener l = h.listener;
        GoogleApi c = h.locationManager;
        assertFalse(sm.hasListener(h));
        // A heading fed to the listener is emitted unchanged.
        l.onDeviceOrientationChanged(new DeviceOrientation(45f));
        is(e, 45);
        d.cancel(C, null);
        // Unregistering the key again after cancel returns false, so cancel already removed it.
        assertEquals(false, c.doUnregisterEventListener(new ListenerKey(l, "CompassStreamListener"), 0).getResult());
    }

    @Test
    public void emitRules() {
        add(TYPE_ROTATION_VECTOR);
        // A non-numeric period falls back to 50000 µs, which gives a 50 ms minimum interval here.
        d.listen(C, Map.of("samplingPeriodUs", "fast"));
        assertEquals(50000, h.samplingPeriodUs);
        assertEquals(50, h.minIntervalMs);
        List<Object> e = d.listen(C, Map.of("samplingPeriodUs", 200000, "forceRaw", true)).events;
        // Trace: -30 is emitted as 330. Then 10 comes inside the interval and is dropped. After
        // 200 ms, 330.9 is only 0.9 degrees from 330 and is dropped, while 720.5 becomes 0.5 and
        // is emitted; a dropped value does not restart the interval. Later, -0.2 (359.8) is 0.7
        // degrees from 0.5 across north and is dropped, and 2 is emitted.
        h.emitHeading(-30);
        h.emitHeading(10);
        sleep(200);
        h.emitHeading(330.9);
        h.emitHeading(720.5);
        sleep(200);
        h.emitHeading(-0.2);
        h.emitHeading(2);
        is(e, 330, 0.5, 2);
    }

    @Test
    public void accuracyGate() {
        Sensor r = add(TYPE_ROTATION_VECTOR);
        List<Object> e = d.listen(C, Map.of("samplingPeriodUs", 0, "forceRaw", true)).events;
        // The fifth value is the heading-accuracy estimate in radians: 1.2 here and 0.5236 (30
        // degrees) below. The first expected event is 90, so this 180 sample is left out. So is
        // the 180 sent while accuracy is 0 (unreliable). Only after accuracy 3 (high) does a
        // sample emit.
        send(r, 0, 0, 0, -1, 0, 1.2f);
        sleep(100);
        h.onAccuracyChanged(r, 0);
        rot(r, 180, 0);
        sleep(100);
        h.onAccuracyChanged(r, 3);
        send(r, 0, 0, 0, -.7071f, .7071f, .5236f);
        rot(r, 270, 0);
        sleep(100);
        rot(r, 180, 0);
        is(e, 90, 159.44);
    }

    @Test
    public void fusionTiltAndNoSensor() {
        // With no rotation sensor, listen ends the stream at once and leaves eventSink null.
        MessageDispatcher.Events x = d.listen(C, Map.of("forceRaw", true));
        assertTrue(x.ended);
        assertNull(h.eventSink);
        Sensor r = add(TYPE_ROTATION_VECTOR), g = add(TYPE_GAME_ROTATION_VECTOR);
        // Even a tilted orientation gives heading 90.
        assertEquals(90, h.computeHeading(ev(r, 0, .5f, -.5f, -.5f, .5f)), 1e-3);
        List<Object> e = d.listen(C, Map.of("forceRaw", true)).events;
        // The first game sample emits nothing. The rotation vector sets an offset of 90 - 10 = 80,
        // so the next game sample, 20, emits 20 + 80 = 100.
        rot(g, 10, 0);
        rot(r, 90, 0);
        rot(g, 20, 0);
        is(e, 100);
        // The stream that ended earlier receives nothing.
        is(x.events);
    }

    @Test
    public void stepStream() {
        shadowOf(a.getApplication()).grantPermissions(AR);
        Sensor s = add(TYPE_STEP_DETECTOR), g = add(TYPE_GAME_ROTATION_VECTOR);
        List<Object> e = d.listen(S, null).events;
        rot(g, 0, 1000000);
        // A step is held until an orientation sample later than the step arrives.
        send(s, 2000000, 1);
        assertTrue(e.isEmpty());
        rot(g, 90, 3000000);
        // The step's own timestamp becomes elapsedRealtimeNanos. Its yaw at 2 ms lies halfway
        // between 0 at 1 ms and 90 at 3 ms, which gives 45.
        assertEquals(List.of(1L, 2000000L), List.of(f(e, 0, "steps"), f(e, 0, "elapsedRealtimeNanos")));
        assertEquals(45, (Double) f(e, 0, "yawDegrees"), 1e-3);
        d.cancel(S, null);
        // Cancel unregisters both sensors.
        assertTrue(sm.getListeners().isEmpty());
    }

    @Test
    public void stepRules() {
        // Without ACTIVITY_RECOGNITION the listen fails with NO_PERMISSION. With the permission
        // but no sensors, it fails with NO_SENSOR.
        assertEquals(Arrays.asList("NO_PERMISSION", "ACTIVITY_RECOGNITION is not granted", null),
                d.listen(S, null).errors.get(0));
        shadowOf(a.getApplication()).grantPermissions(AR);
        assertEquals(Arrays.asList("NO_SENSOR", "no step sensor or gyroscope", null), d.listen(S, null).errors.get(0));
        Sensor n = add(TYPE_STEP_COUNTER), g = add(TYPE_GAME_ROTATION_VECTOR);
        List<Object> e = d.listen(S, null).events;
        rot(g, 0, 1000);
        send(n, 2000, 1000);
        send(n, 3000, 1003);
        rot(g, 0, 4000);
        // Counter readings count from the first one: 1000 gives 0 and 1003 gives 3.
        assertEquals(List.of(0L, 3L), List.of(f(e, 0, "steps"), f(e, 1, "steps")));
        Sensor s = add(TYPE_STEP_DETECTOR);
        // With a step detector present, a new listen counts detector events from 1.
        e = d.listen(S, null).events;
        send(s, 500, 1);
        rot(g, 340, 1000);
        send(s, 1750, 1);
        send(s, 2500, 1);
        rot(g, 20, 2000);
        // Only the two steps before the 2000 sample have been released; the step at 2500 waits for
        // a later sample.
        assertEquals(2, e.size());
        rot(g, 20, 3000);
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1L, f(e, i, "steps"));
            // Yaw is interpolated along the shorter arc. The step at 500 comes before any
            // orientation and takes the first sample, 340. The step at 1750 is three quarters of
            // the way from 340 (at 1000) to 20 (at 2000): 340 + 30, which is 10. The step at 2500
            // gets 20.
            assertEquals(new double[] {340, 10, 20}[i], (Double) f(e, i, "yawDegrees"), 1e-3);
        }
    }
}
