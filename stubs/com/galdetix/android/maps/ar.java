/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import com.galdetix.coremap.maps.assets.Icon;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A marker; the self marker is one. It has a heading and tells its track listeners when it moves. */
public class ar extends ay {
    /** Told when the marker's track (point, heading, speed) changes. */
    public interface l {
        void onTrackChanged(ar item);
    }

    private final Set<l> trackListeners = new CopyOnWriteArraySet<>();
    private double trackHeading = Double.NaN;
    private Icon icon;

    public ar(GeoPointMetaData point, String uid) {
        super(point, uid);
    }

    public double getTrackHeading() { return trackHeading; }

    public Icon getIcon() { return icon; }

    public void setIcon(Icon icon) { this.icon = icon; }

    public void addOnTrackChangedListener(l listener) { trackListeners.add(listener); }

    public void removeOnTrackChangedListener(l listener) { trackListeners.remove(listener); }

    /** Moves the marker with a heading (degrees) and speed (m/s), as a position report does. */
    public void setTrack(GeoPointMetaData point, double heading, double speed) {
        setPoint(point);
        trackHeading = heading;
        setMetaDouble("Speed", speed);
        for (l listener : trackListeners) listener.onTrackChanged(this);
    }
}
