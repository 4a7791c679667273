/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.coords.GeoPoint;

/** Moves the map: keeps the point the map is centred on. */
public class MapController {
    private GeoPoint center = new GeoPoint(0, 0);

    public void panTo(GeoPoint point, boolean animate) {
        center = point;
    }

    public GeoPoint getCenter() { return center; }
}
