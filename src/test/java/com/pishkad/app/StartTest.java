/*
 * Robolectric tests that start MainActivity and talk to its engine through the dispatcher as the
 * Dart side would. They cover channel registration, raw messaging, location updates, sensor
 * streams, credential storage and connectivity. @Before builds a fresh activity. @After stops the
 * LocationTracker singleton and clears its statics and the local credential store, since those
 * outlive the activity. Main-looper work runs only when idle is called, so steps that deliver
 * events or replies are followed by it.
 */
package com.pishkad.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.*;
import android.os.Looper;
import androidx.credentials.LocalCredentialService;
import app.location.LocationTracker;
import embedding.MessageDispatcher;
import embedding.MessageDispatcher.Events;
import io.flutter.plugin.common.RecordingResult;
import io.flutter.plugin.common.StringCodec;
import java.nio.ByteBuffer;
import java.util.*;
import messages.*;
import messaging.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    MainActivity a;
    MessageDispatcher d;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        d = a.engine.dispatcher;
    }

    @After
    public void reset() {
        LocationTracker.INSTANCE.stop();
        LocationTracker.callback = null;
        LocationTracker.context = null;
        LocationTracker.fixLocation = null;
        LocalCredentialService.reset();
    }

    RecordingResult loc(String m, Object args) {
        return d.invokeMethod("example/location", m, args);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersEveryChannel() {
        Set<String> s = new HashSet<>(List.of(("example/location example/location/events example/compass example/steps"
                + " flutter/deferredcomponent flutter/isolate dev.fluttercommunity.plus/connectivity sqlite3_flutter_libs")
                .split(" ")));
        // Eleven credential channels, suffixes 0 to 10, join the eight named ones; set equality
        // means no extra handler may exist.
        for (int i = 0; i <= 10; i++) s.add("example/credentials/" + i);
        assertEquals(s, d.handlers.keySet());
        // Registering the generated plugins with a binding built from null leaves two entries
        // under that log tag.
        app.util.PluginSupport.registerGeneratedPlugins(new engine.PluginBinding(null));
        assertEquals(2, ShadowLog.getLogsForTag("GeneratedPluginsRegister").size());
    }

    @Test
    public void messengerAndEngineChannels() {
        MessageTransport m = a.engine.messenger;
        String[] got = {null};
        // A raw handler receives the bytes sent through the dispatcher, and registering null
        // removes the channel.
        m.registerWithoutListener("t", (msg, r) -> got[0] = StringCodec.decodeMessage(msg));
        d.sendBinary("t", ByteBuffer.wrap("x".getBytes()), null);
        assertEquals("x", got[0]);
        m.registerWithoutListener("t", null);
        assertFalse(d.handlers.containsKey("t"));
        // Writing to the now-unregistered channel still calls back, with a null reply.
        m.writeMessage("t", ByteBuffer.allocate(1), r -> got[0] = "r" + r);
        assertEquals("rnull", got[0]);
        assertNotNull(m.createChannel(new QueueOptions()));
        // installDeferredComponent is expected never to reply.
        assertFalse(d.invokeMethod("flutter/deferredcomponent", "installDeferredComponent",
                Map.of("loadingUnitId", 2)).replied);
        // The isolate channel must not reply; the callback fails the test if it does.
        d.sendBinary("flutter/isolate", ByteBuffer.wrap("isolates/1".getBytes()), r -> fail());
    }

    @Test
    public void locationStartFixStopAndErrors() {
        Object cfg = Map.of("intervalMs", 0, "minDistanceMeters", 0, "highAccuracy", true,
                "foreground", false);
        // Without the location permission, start fails with NO_PERMISSION; empty arguments give
        // "error", and pause is not a method.
        assertEquals("NO_PERMISSION", loc("start", cfg).errorCode);
        assertEquals("error", loc("start", Map.of()).errorCode);
        assertTrue(loc("pause", null).notImplemented);
        shadowOf(a.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ShadowLocationManager lm = shadowOf(a.getApplication().getSystemService(LocationManager.class));
        lm.setProviderEnabled("gps", true);
        Events e = d.listen("example/location/events", null);
        // With permission granted and gps enabled, start succeeds, and the events listener is
        // already attached.
        assertTrue(loc("start", cfg).replied);
        Location l = new Location("gps");
        l.setLatitude(1);
        l.setElapsedRealtimeNanos(5);
        lm.simulateLocation(l);
        // The fix is delivered only once the looper runs, as a map with type "fix" and the
        // latitude.
        idle();
        Map<?, ?> f = (Map<?, ?>) e.events.get(0);
        assertEquals("fix", f.get("type"));
        assertEquals(1.0, f.get("lat"));
        assertTrue(loc("stop", null).replied);
        l.setElapsedRealtimeNanos(9);
        lm.simulateLocation(l);
        idle();
        // After stop, a later fix produces no second event.
        assertEquals(1, e.events.size());
    }

    @Test
    public void compassAndStepsStreamsAnswer() {
        // With no sensors registered, the compass stream ends at once. With no
        // activity-recognition permission granted, the steps stream's first error carries
        // NO_PERMISSION as its first field.
        assertTrue(d.listen("example/compass", null).ended);
        Events s = d.listen("example/steps", null);
        assertEquals("NO_PERMISSION", s.errors.get(0).get(0));
    }

    @Test
    public void passwordRoundTripAndConnectivity() {
        // Channel 10 stores a password credential; after idling, channel 9 fetches it back with
        // the same username and password.
        d.send("example/credentials/10", List.of(new CreateRequest(CredentialKind.PASSWORD, "u", "p", null, null,
                null, null, null)));
        idle();
        RecordingResult g = d.send("example/credentials/9", List.of(new GetRequest(new PasswordOption(null, null), null, null,
                null)));
        idle();
        GetResponse r = (GetResponse) ((List<?>) g.value).get(0);
        assertEquals("u", r.getUsername());
        assertEquals("p", r.getPassword());
        assertEquals(List.of("none"), d.invokeMethod("dev.fluttercommunity.plus/connectivity", "check", null).value);
    }
}
