/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

/** A map item at one point. */
public class ay extends am {
    private GeoPointMetaData point;

    public ay(GeoPointMetaData point, String uid) {
        super(uid);
        this.point = point;
    }

    public GeoPoint getPoint() { return point.get(); }

    public GeoPointMetaData getGeoPointMetaData() { return point; }

    public void setPoint(GeoPointMetaData point) { this.point = point; }
}
