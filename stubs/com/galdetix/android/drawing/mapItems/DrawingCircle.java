/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;
import com.galdetix.coremap.maps.coords.GeoPoint;

/** A drawn circle: centre and radius in meters. */
public class DrawingCircle extends DrawingShape {
    private GeoPoint centerPoint = new GeoPoint(0, 0);
    private double radius;

    public DrawingCircle(MapView mapView, String uid) {
        super(mapView, uid);
        setClosed(true);
    }

    public GeoPoint getCenterPoint() { return centerPoint; }

    public void setCenterPoint(GeoPoint centerPoint) { this.centerPoint = centerPoint; }

    public double getRadius() { return radius; }

    public void setRadius(double radius) { this.radius = radius; }
}
