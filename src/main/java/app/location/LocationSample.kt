package app.location

/**
 * accuracyMeters is null when the fix reports no accuracy, and isGps is true only for the platform
 * GPS provider.
 */
data class LocationSample(
    val elapsedRealtimeNanos: Long,
    val accuracyMeters: Float?,
    val isGps: Boolean,
) {
    override fun toString(): String =
        "Sample(elapsedRealtimeNanos=$elapsedRealtimeNanos, accuracyMeters=$accuracyMeters, isGps=$isGps)"
}
