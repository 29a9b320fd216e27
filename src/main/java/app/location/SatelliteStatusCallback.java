/*
 * Turns GNSS status updates into one map event for LocationTracker.callback, at most once per
 * second. Each satellite becomes a five-number list. The event also carries the number of
 * satellites used in the fix, the number in view and an average signal strength. It includes the
 * dilution values stored on LocationTracker only while they are recent.
 */
package app.location;

import android.location.GnssStatus;
import android.os.SystemClock;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import io.flutter.plugin.common.EventSink;
import kotlin.Pair;

public final class SatelliteStatusCallback extends GnssStatus.Callback {

    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        status.getClass();
        long now = SystemClock.elapsedRealtime();

        // At most one report per second.
        if (now - LocationTracker.lastEventTime < 1000L) {
            return;
        } else {
            // The timestamp moves forward even when no callback is set, so a report built without
            // a sink still starts a new one-second gap.
            LocationTracker.lastEventTime = now;
            ArrayList satellites = new ArrayList<>(status.getSatelliteCount());
            double usedCn0Sum = 0.0;
            double cn0Sum = 0.0;
            int usedWithCn0 = 0;
            int withCn0 = 0;
            int used = 0;
            int satellite = 0;

            for (int satelliteCount = status.getSatelliteCount(); satellite < satelliteCount; ++satellite) {
                int usedInFix = status.usedInFix(satellite) ? 1 : 0;
                float cn0DbHz = status.getCn0DbHz(satellite);
                if (usedInFix != 0) {
                    ++used;
                }

                if (cn0DbHz > 0.0F) {
                    cn0Sum += cn0DbHz;
                    ++withCn0;
                    if (usedInFix != 0) {
                        usedCn0Sum += cn0DbHz;
                        ++usedWithCn0;
                    }
                }

                Integer constellationType = status.getConstellationType(satellite);
                Float azimuth = status.getAzimuthDegrees(satellite);
                Float elevation = status.getElevationDegrees(satellite);
                // A carrier-to-noise value that is not positive is sent as -1 and is left out of
                // both averages.
                float signal = -1.0F;
                if (cn0DbHz > 0.0F) {
                    signal = cn0DbHz;
                }

                // Each entry is constellation type, azimuth, elevation, signal, and usedInFix as 1
                // or 0.
                satellites.add(CollectionsKt.listOf(new Number[]{constellationType, azimuth, elevation, Float.valueOf(signal), Integer.valueOf(usedInFix)}));
            }

            Double cn0Avg;
            // The average prefers satellites used in the fix: used signals of 30 and 40 give 35
            // even when unused satellites are weaker. Without any used satellite with a signal,
            // all positive signals are averaged, and with none at all the value is null.
            if (usedWithCn0 > 0) {
                cn0Avg = usedCn0Sum / (double) usedWithCn0;
            } else if (withCn0 > 0) {
                cn0Avg = cn0Sum / (double) withCn0;
            } else {
                cn0Avg = null;
            }

            // Dilution values are only reported while they are recent.
            boolean fresh = now - LocationTracker.hdopTime <= 5000L;
            EventSink callback = LocationTracker.callback;
            if (callback != null) {
                // inView counts the satellites with a positive signal, or the total count when
                // none has one. hdop, pdop and vdop are sent as null once hdopTime is more than
                // 5000 ms old.
                callback.success(MapsKt.mapOf(new Pair[]{new Pair("type", "gnss"), new Pair("used", used), new Pair("inView", withCn0 > 0 ? withCn0 : status.getSatelliteCount()), new Pair("cn0", cn0Avg), new Pair("hdop", fresh ? LocationTracker.hdop : null), new Pair("pdop", fresh ? LocationTracker.pdop : null), new Pair("vdop", fresh ? LocationTracker.vdop : null), new Pair("sats", satellites)}));
            }
        }
    }
}
