/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;

/** A drawn rectangle. */
public class b extends DrawingShape {
    public b(MapView mapView, String uid) {
        super(mapView, uid);
        setClosed(true);
    }
}
