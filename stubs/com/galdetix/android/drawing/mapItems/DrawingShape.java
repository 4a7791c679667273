/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.drawing.mapItems;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ar;
import com.galdetix.android.maps.be;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

/** A drawn shape, with a marker at its centre and the drawing tool's settings. */
public class DrawingShape extends be {
    private final ar marker;
    private boolean filled;
    private boolean movable = true;
    private boolean editable = true;
    private int lineStyle;

    public DrawingShape(MapView mapView, String uid) {
        super(uid);
        marker = new ar(new GeoPointMetaData(new GeoPoint(0, 0)), uid + ".marker");
    }

    public ar getMarker() { return marker; }

    /** Also puts the marker at the centre of the points. */
    @Override
    public void setPoints(GeoPoint[] points) {
        super.setPoints(points);
        double lat = 0;
        double lon = 0;
        for (GeoPoint p : points) {
            lat += p.getLatitude() / points.length;
            lon += p.getLongitude() / points.length;
        }
        if (points.length > 0) marker.setPoint(new GeoPointMetaData(new GeoPoint(lat, lon)));
    }

    public boolean getFilled() { return filled; }

    public void setFilled(boolean filled) { this.filled = filled; }

    public boolean getMovable() { return movable; }

    public void setMovable(boolean movable) { this.movable = movable; }

    public boolean getEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public int getLineStyle() { return lineStyle; }

    public void setLineStyle(int lineStyle) { this.lineStyle = lineStyle; }
}
