/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.coremap.maps.coords;

/** A point with the host's meta data about where it came from. */
public class GeoPointMetaData {
    private final GeoPoint point;

    public GeoPointMetaData(GeoPoint point) {
        this.point = point;
    }

    public static GeoPointMetaData wrap(GeoPoint point) {
        return new GeoPointMetaData(point);
    }

    public GeoPoint get() {
        return point;
    }

    @Override
    public String toString() {
        return String.valueOf(point);
    }
}
