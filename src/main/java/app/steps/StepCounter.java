/*
 * Streams step events to a Flutter EventSink, each tagged with the device yaw at the time of the
 * step. onListen checks permission and sensors, resets state and registers both sensors on their
 * own HandlerThread. onSensorChanged records rotation samples in two parallel 128-slot arrays and
 * queues steps as PendingStep entries. dispatchPending pairs queued steps with interpolated yaw
 * and posts a map to the main thread. onSensorChanged and onCancel share the object's lock, so a
 * cancel cannot clear state in the middle of an event.
 */
package app.steps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.collections.MapsKt;

import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.EventSink;
import io.flutter.plugin.common.StreamHandler;

public final class StepCounter implements StreamHandler, SensorEventListener {
    public EventSink sink;
    public HandlerThread handlerThread;
    public Sensor stepSensor;
    public Sensor rotationSensor;
    /**
     * Steps counted since the last onListen; with the step counter sensor it is the difference
     * from baseTotal.
     */
    public long total;
    /**
     * Number of valid entries in stepTimesNs and yawAt, from 0 to 128.
     */
    public int stampCount;
    public final Context context;
    public final SensorManager sensorManager;
    public final Handler handler;
    public long baseTotal;
    public final float[] rotationMatrix;
    public final float[] remappedMatrix;
    public final float[] orientation;
    public final float[] rotationVector;
    /**
     * Holds the timestamps of rotation samples, oldest first, paired index by index with yawAt.
     */
    public final long[] stepTimesNs;
    public final double[] yawAt;
    /**
     * Steps still waiting for a rotation sample at or after their timestamp.
     */
    public final kotlin.collections.ArrayDeque<PendingStep> pending;

    public StepCounter(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        baseTotal = -1L;
        rotationMatrix = new float[9];
        remappedMatrix = new float[9];
        orientation = new float[3];
        rotationVector = new float[4];
        stepTimesNs = new long[128];
        yawAt = new double[128];
        pending = new kotlin.collections.ArrayDeque<PendingStep>();
    }

    public final void dispatchPending() {
        // With no rotation sample yet, nothing can be matched, and the queue is left as it is.
        if (stampCount == 0) {
            return;
        }
        long maxStepTime = stepTimesNs[stampCount - 1];
        while (!pending.isEmpty()) {
            if (pending.isEmpty()) {
                throw new NoSuchElementException("ArrayDeque is empty.");
            }
            // Steps are handled oldest first and stop at the first one newer than the latest
            // sample, since there is no later sample to interpolate toward.
            if (((PendingStep) pending.first()).timeNs > maxStepTime) {
                break;
            }
            PendingStep p = (PendingStep) pending.removeFirst();
            long stepTimeNs = p.timeNs;
            double yawAtStep;
            // A step at or before the oldest sample takes that sample's yaw. Otherwise the first
            // sample at or after the step is found and yaw is interpolated from its predecessor.
            if (stepTimeNs > stepTimesNs[0]) {
                yawAtStep = yawAt[stampCount - 1];
                for (int i = 1; i < stampCount; i++) {
                    long t1 = stepTimesNs[i];
                    if (stepTimeNs <= t1) {
                        long t0 = stepTimesNs[i - 1];
                        double dt = t1 - t0;
                        // Two samples with the same timestamp give no interval, so the later
                        // sample's yaw is used.
                        if (dt <= 0.0) {
                            yawAtStep = yawAt[i];
                            break;
                        }
                        double y1 = yawAt[i];
                        double y0 = yawAt[i - 1];
                        // u is the step's fraction of the way from t0 to t1; for ascending
                        // timestamps it lies in (0, 1].
                        double u = (stepTimeNs - t0) / dt;
                        // Angular interpolation along the shortest arc (degrees), then wrap.
                        double diff = (y1 - y0 + 540.0) % 360.0 - 180.0;
                        // From 350 to 10 degrees with u 0.5, diff is (10 - 350 + 540) % 360 - 180
                        // = 20, and (20 * 0.5 + 350) % 360 gives 0, not 180.
                        yawAtStep = ((diff * u + y0) % 360.0 + 360.0) % 360.0;
                        break;
                    }
                }
            } else {
                yawAtStep = yawAt[0];
            }
            kotlin.Pair[] entries = new kotlin.Pair[3];
            entries[0] = new kotlin.Pair("steps", Long.valueOf(p.total));
            entries[1] = new kotlin.Pair("yawDegrees", Double.valueOf(yawAtStep));
            entries[2] = new kotlin.Pair("elapsedRealtimeNanos", Long.valueOf(stepTimeNs));
            Map map = MapsKt.mapOf(entries);
            // The map leaves through the main-looper handler rather than from the sensor thread
            // running this method.
            handler.post(new b5.a_2(28, this, map));
        }
        // Drop unmatched (e.g. steps with no yaw yet) to avoid unbounded growth.
        while (pending.size() > 256) {
            pending.removeFirst();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public final synchronized void onCancel() {
        // Unregisters first so no further events arrive, then clears the sink and the queue.
        sensorManager.unregisterListener(this);
        sink = null;
        pending.clear();
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        handlerThread = null;
    }

    @Override
    public final synchronized void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GAME_ROTATION_VECTOR: {
                float[] values = event.values;
                if (values.length > 4) {
                    System.arraycopy(values, 0, rotationVector, 0, 4);
                    values = rotationVector;
                }
                SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
                SensorManager.remapCoordinateSystem(
                        rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
                SensorManager.getOrientation(remappedMatrix, orientation);
                // When the device is tilted steeply, remap the axes again before reading yaw.
                double pitch = orientation[1];
                double upLook = Math.PI / 4.0;
                // Pitch is in radians. Below -π/4 the Z axis stands in for Y, above π/4 the
                // negative Z axis does, and yaw is then read from that remap.
                if (pitch < -upLook) {
                    SensorManager.remapCoordinateSystem(
                            rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
                    SensorManager.getOrientation(remappedMatrix, orientation);
                } else if (pitch > upLook) {
                    SensorManager.remapCoordinateSystem(
                            rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);
                    SensorManager.getOrientation(remappedMatrix, orientation);
                }
                // Keep yaw in [0, 360).
                double yawDegrees = (Math.toDegrees(orientation[0]) % 360.0 + 360.0) % 360.0;
                // When all 128 slots are full, both arrays shift left by one to drop the oldest
                // sample, so the newest always goes at the end.
                if (stampCount == 128) {
                    System.arraycopy(stepTimesNs, 1, stepTimesNs, 0, 127);
                    System.arraycopy(yawAt, 1, yawAt, 0, 127);
                    stampCount--;
                }
                stepTimesNs[stampCount] = event.timestamp;
                yawAt[stampCount] = yawDegrees;
                stampCount++;
                dispatchPending();
                break;
            }
            case Sensor.TYPE_STEP_DETECTOR: {
                total += 1L;
                pending.addLast(new PendingStep(event.timestamp, total));
                // Each step is queued and dispatch is tried at once, so it goes out immediately if
                // a later rotation sample already exists.
                dispatchPending();
                break;
            }
            case Sensor.TYPE_STEP_COUNTER: {
                long totalSinceBoot = (long) event.values[0];
                // The counter reports a running count since boot, so the first reading becomes the
                // baseline. Readings of 5000 and then 5003 report 0 and 3.
                if (baseTotal < 0L) {
                    baseTotal = totalSinceBoot;
                }
                total = totalSinceBoot - baseTotal;
                pending.addLast(new PendingStep(event.timestamp, total));
                dispatchPending();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onListen(Object arguments, EventSink eventSink) {
        // From API 29 the activity recognition permission is required. A result other than 0, the
        // granted value, reports NO_PERMISSION and registers nothing.
        if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != 0) {
            eventSink.error("NO_PERMISSION", "ACTIVITY_RECOGNITION is not granted", null);
            return;
        }
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // The step detector is preferred and the counter is used only when no detector exists, so
        // at most one step sensor is registered.
        stepSensor = detector == null ? counter : detector;
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // Both a step sensor and the rotation sensor must exist; otherwise NO_SENSOR is reported.
        if (stepSensor != null && rotationSensor != null) {
            sink = eventSink;
            baseTotal = -1L;
            total = 0L;
            stampCount = 0;
            pending.clear();
            HandlerThread thread = new HandlerThread("example-steps");
            thread.start();
            handlerThread = thread;
            // Sensor events are delivered on this thread's looper, off the main thread; the 0
            // argument requests no batching latency.
            Handler sensorHandler = new Handler(thread.getLooper());
            if (stepSensor != null) {
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_NORMAL, 0, sensorHandler);
            }
            if (rotationSensor != null) {
                sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL, 0, sensorHandler);
            }
            return;
        }
        eventSink.error("NO_SENSOR", "no step sensor or gyroscope", null);
    }
}
