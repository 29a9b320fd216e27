// Stand-in for MapLibre's LocationEngineRequest.
package org.maplibre.android.location.engine;

public final class LocationEngineRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 0;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    public static final int PRIORITY_LOW_POWER = 2;
    public static final int PRIORITY_NO_POWER = 3;
    private final int priority;
    private final long interval;
    private final long fastestInterval;
    private final float displacement;
    private final long maxWaitTime;

    /**
     * Unlike MapLibre's request, which is built only through its Builder with defaults, this
     * constructor takes every value as given.
     */
    public LocationEngineRequest(int priority, long interval, long fastestInterval, float displacement, long maxWaitTime) {
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.displacement = displacement;
        this.maxWaitTime = maxWaitTime;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getDisplacement() {
        return displacement;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }
}
