/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;

/** A drawn line or polygon (closed when isClosed). */
public class c extends DrawingShape {
    public c(MapView mapView, String uid) {
        super(mapView, uid);
    }
}
