// Stand-in for MapLibre's LocationComponent (keeps the last location it was given).
package locationbridge;

import android.location.Location;

public class LocationConsumer {
    public Location location;

    public void deliverLocation(Location location) {
        this.location = location;
    }
}
