/*
 * Parses NMEA sentences and writes dilution-of-precision values and MSL altitude into
 * LocationTracker's shared fields, stamped with elapsed realtime so readers can judge their age.
 */
package app.location

import android.location.OnNmeaMessageListener
import android.os.SystemClock

// Reads HDOP and altitude from GGA sentences, and PDOP/HDOP/VDOP from GSA sentences.
class NmeaListener : OnNmeaMessageListener {
    override fun onNmeaMessage(message: String, timestamp: Long) {
        if (message.length < 6 || !message.startsWith("$")) return
        // Characters 3 to 5 are the sentence type after "$" and a two-letter talker ID, so
        // "$GPGGA" gives "GGA" for any constellation.
        when (message.substring(3, 6)) {
            "GGA" -> {
                val parts = message.split(',')
                if (parts.size < 11) return
                parts[8].toDoubleOrNull()?.let {
                    // HDOP from GGA is stored only if none was stored in the last 5 s, so a fresh
                    // GSA value takes precedence.
                    if (SystemClock.elapsedRealtime() - LocationTracker.hdopTime > 5000L) {
                        LocationTracker.hdop = it
                        LocationTracker.hdopTime = SystemClock.elapsedRealtime()
                    }
                }
                parts[9].toDoubleOrNull()?.let {
                    LocationTracker.mslAltitude = it
                    LocationTracker.mslAltitudeTime = SystemClock.elapsedRealtime()
                }
            }
            "GSA" -> {
                // The checksum is cut off so field 17 parses cleanly; fix mode "1" (no fix) is
                // skipped.
                val parts = message.substringBefore('*').split(',')
                if (parts.size < 18 || parts[2] == "1") return
                val pdop = parts[15].toDoubleOrNull()
                val hdop = parts[16].toDoubleOrNull()
                val vdop = parts[17].toDoubleOrNull()
                if (hdop != null) {
                    LocationTracker.pdop = pdop
                    LocationTracker.hdop = hdop
                    LocationTracker.vdop = vdop
                    LocationTracker.hdopTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }
}
