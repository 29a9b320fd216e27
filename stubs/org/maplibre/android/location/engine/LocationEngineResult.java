// Stand-in for MapLibre's LocationEngineResult.
package org.maplibre.android.location.engine;

import android.location.Location;

import java.util.List;

public final class LocationEngineResult {
    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationEngineResult create(Location location) {
        return new LocationEngineResult(location == null ? List.of() : List.of(location));
    }

    /**
     * The list is kept as given; MapLibre copies it, drops null entries and turns a null list into
     * an empty one.
     */
    public static LocationEngineResult create(List<Location> locations) {
        return new LocationEngineResult(locations);
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
