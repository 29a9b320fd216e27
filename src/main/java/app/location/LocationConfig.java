/*
 * Immutable set of location request settings, with value equality over all eight fields.
 * LocationChangeListener reads intervalMs from the tracker's current request to size the window in
 * which it compares consecutive fixes.
 */
package app.location;

public final class LocationConfig {
    /**
     * Request interval in milliseconds. The listener compares fixes that arrive within three times
     * this value, but never within less than 10000 ms.
     */
    public final long intervalMs;
    public final float minDistanceMeters;
    public final boolean highAccuracy;
    public final boolean forcePlatform;
    public final boolean foreground;
    /**
     * All three notification strings must be non-null, because equals and hashCode call methods on
     * them directly.
     */
    public final String notificationTitle;
    public final String notificationText;
    public final String notificationChannelName;

    public LocationConfig(long intervalMs, float minDistanceMeters, boolean highAccuracy, boolean forcePlatform,
            boolean foreground, String notificationTitle, String notificationText, String notificationChannelName) {
        this.intervalMs = intervalMs;
        this.minDistanceMeters = minDistanceMeters;
        this.highAccuracy = highAccuracy;
        this.forcePlatform = forcePlatform;
        this.foreground = foreground;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
        this.notificationChannelName = notificationChannelName;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LocationConfig) {
                LocationConfig other = (LocationConfig) o;
                // Float.compare treats NaN distances as equal and treats 0.0 and -0.0 as
                // different. The strings are compared by content.
                if (intervalMs == other.intervalMs && Float.compare(minDistanceMeters, other.minDistanceMeters) == 0
                        && highAccuracy == other.highAccuracy && forcePlatform == other.forcePlatform
                        && foreground == other.foreground && notificationTitle.equals(other.notificationTitle)
                        && notificationText.equals(other.notificationText)
                        && notificationChannelName.equals(other.notificationChannelName)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in, in declaration order, by adding its hash and multiplying by 31,
        // so configs that are equal under equals hash alike.
        int result = Long.hashCode(intervalMs) * 31;
        result = (Float.hashCode(minDistanceMeters) + result) * 31;
        result = (Boolean.hashCode(highAccuracy) + result) * 31;
        result = (Boolean.hashCode(forcePlatform) + result) * 31;
        result = (Boolean.hashCode(foreground) + result) * 31;
        result = (notificationTitle.hashCode() + result) * 31;
        result = (notificationText.hashCode() + result) * 31;
        return notificationChannelName.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "LocationConfig(intervalMs=" + intervalMs + ", minDistanceMeters=" + minDistanceMeters
                + ", highAccuracy=" + highAccuracy + ", forcePlatform=" + forcePlatform + ", foreground=" + foreground
                + ", notificationTitle=" + notificationTitle + ", notificationText=" + notificationText
                + ", notificationChannelName=" + notificationChannelName + ")";
    }
}
