/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.overlay;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.q;

/** A map overlay showing one group, identified by the group's name. */
public class b {
    private final MapView mapView;
    private final q group;
    private final String iconUri;

    public b(MapView mapView, q group, String iconUri) {
        this.mapView = mapView;
        this.group = group;
        this.iconUri = iconUri;
    }

    public String getIdentifier() { return group.g(); }

    public q getGroup() { return group; }

    public String getIconUri() { return iconUri; }
}
