/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ay;
import com.galdetix.android.maps.be;

import atak.core.pj;

import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A route: title, colour, point markers in order, nav cues by marker uid, and a reversed flag. */
public class f extends be {
    /** How a route is travelled. */
    public enum k { a }

    private final List<ay> markers = new ArrayList<>();
    private final Map<String, pj> cues = new HashMap<>();
    private final String prefix;
    private boolean reversed;

    public f(MapView mapView, String title, int color, String prefix, String uid) {
        super(uid);
        setTitle(title);
        setColor(color);
        setType("b-m-r");
        this.prefix = prefix;
    }

    /** A waypoint marker with its own uid. */
    public static ay a(GeoPointMetaData point, String uid) {
        ay marker = new ay(point, uid);
        marker.setType("b-m-p-w");
        return marker;
    }

    /** A plain control point. */
    public static ay a(GeoPoint point) {
        ay marker = new ay(GeoPointMetaData.wrap(point), UUID.randomUUID().toString());
        marker.setType("b-m-p-c");
        return marker;
    }

    public String getPrefix() { return prefix; }

    public synchronized int getNumPoints() { return markers.size(); }

    public synchronized GeoPointMetaData getPoint(int index) { return markers.get(index).getGeoPointMetaData(); }

    @Override
    public synchronized GeoPoint[] getPoints() {
        GeoPoint[] points = new GeoPoint[markers.size()];
        for (int i = 0; i < points.length; i++) points[i] = markers.get(i).getPoint();
        return points;
    }

    public synchronized ay getPointMapItem(int index) {
        return index >= 0 && index < markers.size() ? markers.get(index) : null;
    }

    public synchronized List<ay> getPointMapItems() { return new ArrayList<>(markers); }

    public synchronized void addPoint(GeoPointMetaData point) {
        markers.add(a(point.get()));
    }

    public synchronized void addMarkers(int index, ay[] items) {
        markers.addAll(index, java.util.Arrays.asList(items));
    }

    public synchronized void clearPoints() {
        markers.clear();
        cues.clear();
    }

    /** Adds nav cues by marker uid. */
    public synchronized void a(Map<String, pj> navCues) {
        cues.putAll(navCues);
    }

    /** The nav cue of a marker, or null. */
    public synchronized pj c(String markerUid) { return cues.get(markerUid); }

    public synchronized Map<String, pj> getNavCues() { return new HashMap<>(cues); }

    /** Whether the route is travelled from its last point to its first. */
    public boolean k() { return reversed; }

    public void setReversed(boolean reversed) { this.reversed = reversed; }
}
