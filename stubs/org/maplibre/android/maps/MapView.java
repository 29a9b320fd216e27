// Stand-in for MapLibre's MapView (map host, not served).
package org.maplibre.android.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }

    public static void a(MapView view) {
    }
}
