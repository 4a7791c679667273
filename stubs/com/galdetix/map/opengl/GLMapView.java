/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.map.opengl;

import com.galdetix.android.maps.MapView;

/** The GL side of the map view. No renderer here: an event queued for the GL thread runs at once. */
public class GLMapView {
    private final MapView mapView;

    public GLMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public MapView getMapView() { return mapView; }

    public void queueEvent(Runnable event) {
        synchronized (this) {
            event.run();
        }
    }
}
