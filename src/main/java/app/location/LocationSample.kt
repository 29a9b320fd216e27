/*
 * Holds one location fix's elapsed-realtime timestamp, optional accuracy and whether it came from
 * GPS.
 */
package app.location

data class LocationSample(
    @JvmField val elapsedRealtimeNanos: Long,
    @JvmField val accuracyMeters: Float?,
    @JvmField val isGps: Boolean,
) {
    override fun toString(): String =
        "Sample(elapsedRealtimeNanos=$elapsedRealtimeNanos, accuracyMeters=$accuracyMeters, isGps=$isGps)"
}
