/*
 * A scripted run over MainActivity's engine covering location fixes, a compass reading, step
 * events, a stored and fetched password, a connectivity check and a chunked HTTP response read
 * with Http1Codec. call and send print each reply, and each listened stream prints its reply,
 * events and errors. feed delivers a sensor event and then idles the main looper so posted work
 * runs. Tracking is stopped and both sensor streams are cancelled at the end.
 */
package example;

import static android.hardware.Sensor.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.*;
import android.location.*;
import android.os.*;
import com.pishkad.app.MainActivity;
import core.BufferedSocket;
import embedding.MessageDispatcher;
import embedding.MessageDispatcher.Events;
import http.*;
import io.flutter.plugin.common.RecordingResult;
import java.io.ByteArrayInputStream;
import java.util.*;
import messages.*;
import net.fendabex.Http1Codec;
import okio.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

// The README's start: plays the Dart side on MainActivity's engine; asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    MessageDispatcher d;
    /**
     * Shadow of the activity's SensorManager, which must be set before sensor and feed are used.
     */
    ShadowSensorManager sm;

    @Test
    public void start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        d = a.engine.dispatcher;
        // Both permissions are granted up front, so location and steps start without
        // NO_PERMISSION.
        shadowOf(a.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACTIVITY_RECOGNITION");
        ShadowLocationManager lm = shadowOf(a.getApplication().getSystemService(LocationManager.class));
        lm.setProviderEnabled("gps", true);
        Events loc = d.listen("example/location/events", null);
        call("example/location", "start", Map.of("intervalMs", 1000, "minDistanceMeters", 0, "highAccuracy", true,
                "foreground", false));
        // Each pass first sleeps the configured 1000 ms interval, then sends a fix at latitude
        // 35.7 + i/10000, that is 35.7001 and then 35.7002, stamped with the current elapsed time.
        for (int i = 1; i <= 2; i++) {
            SystemClock.sleep(1000);
            Location l = new Location("gps");
            l.setLatitude(35.7 + i / 1e4);
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            lm.simulateLocation(l);
            idle();
        }
        print("example/location/events", loc);

        sm = shadowOf(a.getSystemService(SensorManager.class));
        // Sensors are added before listening; StartTest shows that the compass stream ends at once
        // when none is registered.
        Sensor rv = sensor(TYPE_ROTATION_VECTOR);
        Events compass = d.listen("example/compass", Map.of("forceRaw", true));
        feed(rv, 0, 0, 0.38f, 0.92f);
        print("example/compass", compass);

        Sensor step = sensor(TYPE_STEP_DETECTOR), game = sensor(TYPE_GAME_ROTATION_VECTOR);
        Events steps = d.listen("example/steps", null);
        feed(step, 1);
        feed(game, 0, 0, 0.5f, 0.87f);
        print("example/steps", steps);

        send("example/credentials/10", new CreateRequest(CredentialKind.PASSWORD, "ana", "secret", null, null, null,
                null, null));
        send("example/credentials/9", new GetRequest(new PasswordOption(null, null), null, null, null));
        call("dev.fluttercommunity.plus/connectivity", "check", null);

        // In HTTP/1.1 chunked encoding, size 1a hex is 26 bytes, the alphabet, and ";n=v" is a
        // chunk extension. The zero-size chunk ends the body, and Set-Cookie: k=v is a trailer
        // field.
        byte[] raw = ("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                + "1a;n=v\r\nabcdefghijklmnopqrstuvwxyz\r\n0\r\nSet-Cookie: k=v\r\n\r\n").getBytes();
        // The client's cookie callback prints whatever cookies it is handed.
        Http1Codec c = new Http1Codec(new HttpClient((u, k) -> System.out.println("http cookies: " + k)),
                new Http1Codec.Connection(), new BufferedSocket(new ByteArrayInputStream(raw)));
        Headers h = c.readResponseHeaders();
        for (int i = 0; i < h.size(); i++) System.out.println("http header: " + h.name(i) + ": " + h.value(i));
        Source body = c.newChunkedSource(new Url("http://h/"));
        Buffer b = new Buffer();
        // Reads in steps of up to 8192 bytes until the source reports -1 at the end of the body.
        while (body.read(b, 8192) != -1) {
        }
        body.close();
        System.out.println("http body: " + b.readUtf8());

        call("example/location", "stop", null);
        d.cancel("example/compass", null);
        d.cancel("example/steps", null);
    }

    Sensor sensor(int t) {
        // Adding the shadow sensor makes it available through the manager to the streams that
        // listen afterwards.
        Sensor s = ShadowSensor.newInstance(t);
        sm.addSensor(s);
        return s;
    }

    void feed(Sensor s, float... v) {
        // Stamps the event with the current elapsed time, sends it to that sensor's listeners,
        // then idles the looper.
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(s, v)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), s);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void call(String ch, String m, Object args) {
        print(ch + " " + m, d.invokeMethod(ch, m, args));
    }

    void send(String ch, Object o) {
        RecordingResult r = d.send(ch, List.of(o));
        idle();
        print(ch, r);
    }

    static void print(String what, RecordingResult r) {
        // Shows the error code and message when there is an error, otherwise the value.
        System.out.println(what + " -> " + (r.errorCode != null ? r.errorCode + ": " + r.errorMessage : r.value));
    }

    static void print(String ch, Events e) {
        // Prints the listen reply first, then every event and error in arrival order.
        print(ch + " listen", e.listenReply);
        for (Object o : e.events) System.out.println(ch + " event: " + o);
        for (Object o : e.errors) System.out.println(ch + " error: " + o);
    }
}
