/*
 * Streams compass headings in degrees to a Flutter event channel. onListen reads the sampling
 * period and forceRaw flag, starts a background HandlerThread, and then either registers
 * rotation-vector sensors directly or registers a device-orientation listener with the Play
 * services location client, with ListenCallback attached to a failed registration. Sensor events
 * arrive on the background thread. onSensorChanged turns each event into a display-adjusted
 * azimuth, blends it through two HeadingFilter sum pairs, adds magnetic declination and hands the
 * result to emitHeading. emitHeading throttles and deduplicates each heading, then posts it to the
 * main thread. onCancel unregisters everything, quits the thread and clears the filter and timing
 * state that these callbacks share.
 */
package app.compass;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.pishkad.app.MainActivity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerKey;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.internal.DirectExecutor;
import com.google.android.gms.location.internal.UnregisterListenerCall;
import com.google.android.gms.tasks.ContinueWithListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.VoidContinuation;

import app.location.LocationTracker;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.EventSink;
import io.flutter.plugin.common.StreamHandler;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Acts as both the stream handler for the channel and the listener for every sensor it registers,
 * so both sensor types reach the same onSensorChanged.
 */
public final class CompassStreamHandler implements StreamHandler, SensorEventListener {
    public final Context context;
    public final SensorManager sensorManager;
    public final Handler mainHandler;
    public HandlerThread sensorThread;
    public EventSink eventSink;

    /**
     * Scratch arrays that computeHeading overwrites on every call, so their contents hold only
     * until the next event.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedMatrix = new float[9];
    public final float[] orientationAngles = new float[3];
    /**
     * Receives the first four event values when an event carries more than four.
     */
    public final float[] vectorBuffer = new float[4];

    /**
     * Accumulates the angular offset between the primary rotation-vector heading and the
     * game-rotation heading; its sums are read back through atan2 as the mean offset.
     */
    public final HeadingFilter rotationFilter = new HeadingFilter();
    /**
     * Accumulates absolute headings when no game rotation sensor exists; the mean is read through
     * atan2 of its sums.
     */
    public final HeadingFilter accelFilter = new HeadingFilter();

    /**
     * Only its k field is used here: it holds the last emitted heading as a Double, or null after
     * resetState.
     */
    public final a3.d_2 headingSmoother = new a3.d_2(27, false);

    public final EmitThrottle emitThrottle = new EmitThrottle();
    /**
     * 50000 µs is 50 ms; onListen overwrites both values, and minIntervalMs is always
     * samplingPeriodUs / 1000.
     */
    public int samplingPeriodUs = 50000;
    public long minIntervalMs = 50L;

    public CompassStreamHandler(MainActivity activity) {
        this.context = activity;
        Object svc = activity.getSystemService(Context.SENSOR_SERVICE);
        if (svc == null) throw new NullPointerException();
        this.sensorManager = (SensorManager) svc;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public boolean debugEnabled = false;
    public long lastLogTime = 0L;
    public boolean hasSecondarySensor = false;
    /**
     * Latest game-rotation heading in degrees, serving as the reference the primary heading is
     * compared against.
     */
    public Double lastHeading = null;
    /**
     * Set to 0 on reset, so the first fusion step measures dt from device boot and gets a weight
     * close to 1.
     */
    public long lastFusionTime = 0L;
    public boolean unreliable = false;
    public boolean forceRaw = false;
    public long nextEmitTime = 0L;
    public long nextSampleTime = 0L;

    public com.google.android.gms.location.FusedLocationProviderClient locationManager;
    public CompassStreamListener listener;

    /**
     * elapsedRealtime of the last declination computation, where 0 means none has been made yet.
     */
    public long declinationTime = 0L;
    public float declination = 0f;

    /**
     * Returns the cached declination for up to 300000 ms (5 minutes), then recomputes it from the
     * last location fix, using altitude 0 when the fix has none. GeomagneticField gives degrees
     * east of true north, so adding it turns a magnetic heading into a true one.
     */
    public final float getDeclination2() {
        long now = SystemClock.elapsedRealtime();
        if (declinationTime != 0L && now - declinationTime < 300_000L) {
            return declination;
        }
        Location loc = LocationTracker.fixLocation;
        // Without a fix the old value is returned (0 before any fix), and declinationTime is left
        // unchanged so the next call tries again.
        if (loc == null) return declination;
        GeomagneticField geo = new GeomagneticField(
                (float) loc.getLatitude(),
                (float) loc.getLongitude(),
                loc.hasAltitude() ? (float) loc.getAltitude() : 0f,
                System.currentTimeMillis()
        );
        declination = geo.getDeclination();
        declinationTime = now;
        return declination;
    }

    public final void emitHeading(double heading) {
        long now = SystemClock.elapsedRealtime();
        if (now < nextEmitTime) return;
        // Folds any angle into [0, 360): for example, -30 gives (-30 + 360) % 360 = 330, and 725
        // gives 5.
        double h = ((heading % 360.0) + 360.0) % 360.0;
        if (debugEnabled && (now - lastLogTime) > 1000L) {
            lastLogTime = now;
            Log.d("CompassDbg", "raw emit heading=" + h + " decl=" + declination);
        }
        // Skip headings within one degree of the last emitted one
        Double lastEmitted = (Double) headingSmoother.k;
        // The expression gives the signed circular difference in [-180, 180), so the wrap at north
        // is handled: h = 359.5 and last = 0.2 give (899.3 % 360) - 180 = -0.7, which is dropped.
        if (lastEmitted != null && Math.abs((h - lastEmitted + 540.0) % 360.0 - 180.0) < 1.0) return;
        // State is advanced only for headings that pass both checks, so a skipped heading does not
        // push back the next allowed emission.
        headingSmoother.k = h;
        nextEmitTime = now + minIntervalMs;
        // Delivery to the sink happens on the main thread through HeadingEmitTask.
        mainHandler.post(new HeadingEmitTask(this, h));
    }

    /**
     * Builds a rotation matrix from the event, remaps it to the current display rotation and
     * returns the getOrientation azimuth in degrees, roughly -180 to 180. Returns null when no
     * display is available.
     */
    public final Double computeHeading(SensorEvent event) {
        float[] vec = event.values;
        if (vec.length > 4) {
            System.arraycopy(vec, 0, vectorBuffer, 0, 4);
            vec = vectorBuffer;
        }
        float[] rot = rotationMatrix;
        SensorManager.getRotationMatrixFromVector(rot, vec);

        Display display = (Build.VERSION.SDK_INT >= 30)
                ? context.getDisplay()
                : ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display == null) return null;

        int rotationIdx = display.getRotation();
        // AXIS_X and AXIS_Y, the identity mapping used for rotation 0.
        int axisX = 1;
        int axisY = 2;
        switch (rotationIdx) {
            case 1:
                axisX = 2;   // AXIS_Y
                axisY = 129; // AXIS_MINUS_X
                break;
            case 2:
                axisX = 129; // AXIS_MINUS_X
                axisY = 130; // AXIS_MINUS_Y
                break;
            case 3:
                axisX = 130; // AXIS_MINUS_Y
                axisY = 1;   // AXIS_X
                break;
            default:
                break;
        }

        float[] remapped = remappedMatrix;
        SensorManager.remapCoordinateSystem(rot, axisX, axisY, remapped);
        float[] angles = orientationAngles;
        SensorManager.getOrientation(remapped, angles);

        double pitch = angles[1];
        // Pitch below -π/4 or above π/4 marks a steep tilt, and the two flags never both hold;
        // roll beyond ±π/2 means the device is face down.
        boolean invert = pitch < -0.7853981633974483;
        boolean upright = !invert && pitch > 0.7853981633974483;
        if (!invert && !upright && !(Math.abs(angles[2]) > 1.5707963267948966)) {
            return Math.toDegrees(angles[0]);
        }
        // Device tilted past 45 degrees or rolled over: remap for that posture
        switch (rotationIdx) {
            // In the remaps below, 3 is AXIS_Z and 131 is AXIS_MINUS_Z, so one screen axis is
            // swapped for the Z axis. The sign depends on which way the device is pitched.
            case 1:
                axisX = invert ? 3 : upright ? 131 : 130;
                axisY = 129;
                break;
            case 2:
                axisX = 129;
                axisY = invert ? 131 : upright ? 3 : 2;
                break;
            case 3:
                axisX = invert ? 131 : upright ? 3 : 2;
                axisY = 1;
                break;
            default:
                axisX = 1;
                axisY = invert ? 3 : upright ? 131 : 130;
                break;
        }
        // Overwrites the first remap in the same scratch arrays.
        SensorManager.remapCoordinateSystem(rot, axisX, axisY, remapped);
        SensorManager.getOrientation(remapped, angles);

        return Math.toDegrees(angles[0]);
    }

    /**
     * Clears only fusion and filter state. The declination cache, the unreliable flag and
     * nextEmitTime survive and are reset in onListen where needed.
     */
    public final void resetState() {
        hasSecondarySensor = false;
        lastHeading = null;
        rotationFilter.sinSum = 0.0;
        rotationFilter.cosSum = 0.0;
        rotationFilter.hasValue = false;
        lastFusionTime = 0L;
        nextSampleTime = 0L;
        accelFilter.sinSum = 0.0;
        accelFilter.cosSum = 0.0;
        accelFilter.hasValue = false;
        // With no last heading, the first heading after a reset always passes the one-degree
        // check.
        headingSmoother.k = null;
    }

    /**
     * Prefers TYPE_ROTATION_VECTOR and falls back to the geomagnetic variant; the game rotation
     * sensor is optional. Without a primary sensor or a running thread, the stream is ended and
     * the sink dropped.
     */
    public final void startSensors(int samplingPeriodUs) {
        resetState();
        Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationSensor == null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
        }
        Sensor gameRotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        HandlerThread thread = sensorThread;
        if (rotationSensor == null || thread == null) {
            EventSink sink = eventSink;
            if (sink != null) {
                // End the stream if this sink is still the active one
                EventChannel requestHandler = sink.requestHandler;
                // getAndSet marks the sink ended even when the end message is not sent, so a
                // repeated call sends nothing.
                if (!sink.hasEnded.getAndSet(true) && ((AtomicReference) requestHandler.l).get() == sink) {
                    EventChannel channel = (EventChannel) requestHandler.m;
                    ((messaging.MessageTransport) channel.k).sendWithoutCallback((String) channel.l, null);
                }
            }
            eventSink = null;
            return;
        }
        // Decides which branch onSensorChanged takes for primary events: fusion with the game
        // sensor, or plain averaging.
        hasSecondarySensor = gameRotationSensor != null;
        // Deliver sensor events on the background thread
        Handler handler = new Handler(thread.getLooper());
        sensorManager.registerListener(this, rotationSensor, samplingPeriodUs, handler);
        if (gameRotationSensor != null) {
            sensorManager.registerListener(this, gameRotationSensor, samplingPeriodUs, handler);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the primary sensor's accuracy matters; the flag stays set until a new accuracy
        // report arrives or onListen runs, and while set onSensorChanged drops every primary
        // sample.
        if (sensor != null && sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) return;
        unreliable = accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE;
    }

    @Override
    public void onCancel() {
        CompassStreamListener listener = this.listener;
        if (listener != null) {
            GoogleApi client = locationManager;
            if (client != null) {
                String type = CompassStreamListener.class.getSimpleName();
                Preconditions.checkNotEmpty(type, "Listener type must not be empty");
                Task removeTask = client.doUnregisterEventListener(new ListenerKey(listener, type), 2440);
                DirectExecutor clientDefaults = DirectExecutor.INSTANCE;
                VoidContinuation completionListener = VoidContinuation.INSTANCE;
                Task resultTask = new Task();
                ContinueWithListener continuation = new ContinueWithListener(clientDefaults, completionListener, resultTask);
                removeTask.listenerQueue.add(continuation);
                removeTask.flushIfComplete();
            }
        }
        locationManager = null;
        this.listener = null;
        debugEnabled = false;
        emitThrottle.lastEmitTime = 0L;
        sensorManager.unregisterListener(this);
        HandlerThread thread = sensorThread;
        if (thread != null) {
            // quitSafely lets messages already due on the looper finish before the thread stops.
            thread.quitSafely();
        }
        sensorThread = null;
        eventSink = null;
        resetState();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        HeadingFilter filter = rotationFilter;
        // Game-rotation events are not limited to 100 ms. They produce output only once the
        // primary sensor has fed rotationFilter.
        if (type == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            Double heading = computeHeading(event);
            if (heading == null) return;
            lastHeading = heading;
            if (!filter.hasValue) return;
            // Example: a game heading of 30°, a mean offset of 45° and a declination of 4° emit
            // 79°.
            double diff = heading + Math.toDegrees(Math.atan2(filter.sinSum, filter.cosSum));
            emitHeading(diff + getDeclination2());
            return;
        }

        // Primary samples are processed at most once every 100 ms.
        long nowUptime = SystemClock.elapsedRealtime();
        if (nowUptime < nextSampleTime) return;
        nextSampleTime = nowUptime + 100;

        double declinationWeight;

        // For rotation vectors, values[4] is the estimated heading accuracy in radians; it stays
        // -1 when absent or negative, meaning unknown.
        float[] valuesF = event.values;
        double declinationDeg = -1.0;
        if (valuesF.length > 4) {
            float rad = valuesF[4];
            if (rad >= 0.0f) {
                declinationDeg = Math.toDegrees(rad);
            }
        }
        // Samples with more than 60° of uncertainty are discarded entirely.
        if (declinationDeg > 60.0) return;

        if (unreliable) return;
        Double heading = computeHeading(event);
        if (heading == null) return;
        double headingValue = heading;

        // Weight is 1 - accuracy/60, clamped to [0.1, 1]: 30° gives 0.5, 57° gives 0.05, which is
        // raised to 0.1, and unknown accuracy gives 1.
        if (declinationDeg < 0.0) {
            declinationWeight = 1.0;
        } else {
            double weight = 1.0 - (declinationDeg / 60.0);
            if (weight < 0.1) weight = 0.1;
            declinationWeight = weight > 1.0 ? 1.0 : weight;
        }

        Double lastHeading = this.lastHeading;
        // When a game sensor exists but has not reported yet, primary samples are ignored.
        if (hasSecondarySensor && lastHeading != null) {
            double delta = Math.toRadians(headingValue - lastHeading);
            double dt = nowUptime - lastFusionTime;
            double fusionWeight = 4000.0;
            // Example: dt = 100 ms and weight 1 give 100 / 4100 ≈ 0.024, so the offset moves
            // slowly; a long gap pushes the factor toward the weight.
            double factor = dt / (fusionWeight + dt) * declinationWeight;
            filter.add(delta, factor);
            lastFusionTime = nowUptime;
        } else if (!hasSecondarySensor) {
            double rad = Math.toRadians(headingValue);
            // Without a game sensor, each absolute heading is blended in at a quarter of its
            // weight, and the resulting mean is emitted directly.
            double factor = declinationWeight * 0.25;
            accelFilter.add(rad, factor);
            double avg = Math.toDegrees(Math.atan2(accelFilter.sinSum, accelFilter.cosSum));
            emitHeading(avg + getDeclination2());
        }
    }

    @Override
    public void onListen(Object arguments, EventSink eventSink) {
        int samplingPeriod;
        boolean requestedForceRaw;
        this.eventSink = eventSink;
        Object samplingValue = null;
        Object forceRawValue = null;
        if (arguments instanceof Map) {
            Map<?, ?> args = (Map<?, ?>) arguments;
            samplingValue = args.get("samplingPeriodUs");
            forceRawValue = args.get("forceRaw");
        }
        if (samplingValue instanceof Integer) {
            samplingPeriod = (Integer) samplingValue;
        } else {
            samplingPeriod = 50000;
        }
        if (forceRawValue instanceof Boolean) {
            requestedForceRaw = (Boolean) forceRawValue;
        } else {
            requestedForceRaw = false;
        }
        this.forceRaw = requestedForceRaw;
        this.samplingPeriodUs = samplingPeriod;
        this.minIntervalMs = samplingPeriod / 1000L;
        nextEmitTime = 0L;
        unreliable = false;
        debugEnabled = false;
        emitThrottle.lastEmitTime = 0L;
        resetState();
        HandlerThread thread = new HandlerThread("example-compass");
        thread.start();
        sensorThread = thread;
        // The raw sensor path runs when forced or when Play services reports anything other than
        // SUCCESS (0).
        if (forceRaw || com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
            startSensors(samplingPeriod);
            return;
        }

        api.ClientSettings settings = api.ClientSettings.DEFAULT;
        api.Options options = api.Options.NONE;
        Api api = com.google.android.gms.location.FusedLocationProviderClient.API;
        com.google.android.gms.location.FusedLocationProviderClient manager = new com.google.android.gms.location.FusedLocationProviderClient(context, null, api, options, settings);
        Looper looper = thread.getLooper();
        Handler handler = new Handler(looper);
        // Orientation callbacks are delivered on the same background thread that raw sensor events
        // use.
        HandlerScheduler scheduler = new HandlerScheduler(handler);
        CompassStreamListener locationListener = new CompassStreamListener(this);
        DeviceOrientationRequest config = new DeviceOrientationRequest(20_000L, false);
        // Both fields are stored before registration starts, so onCancel can unregister even while
        // registration is still pending.
        locationManager = manager;
        this.listener = locationListener;
        String listenerTag = CompassStreamListener.class.getSimpleName();
        ListenerHolder registration = new ListenerHolder(scheduler, locationListener, listenerTag);
        s1.a_2 listenRequest = new s1.a_2(10, registration, config);
        UnregisterListenerCall unlistenRequest = new UnregisterListenerCall(0, registration);
        RegistrationMethods builder = new RegistrationMethods();
        builder.register = listenRequest;
        builder.unregister = unlistenRequest;
        builder.holder = registration;
        builder.methodKey = 2434;
        // On failure, ListenCallback receives this handler, the listener and the sampling period.
        manager.doRegisterEventListener(builder.build())
                .addFailureListener(new ListenCallback(this, locationListener, samplingPeriod));
    }

}
