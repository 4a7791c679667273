/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import com.galdetix.android.maps.ae;

/** The host's route component: holds the route planner manager. */
public class RouteMapComponent extends ae {
    private final u manager = new u();

    public u b() {
        return manager;
    }
}
