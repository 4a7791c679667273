/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.am;
import com.galdetix.android.maps.q;

import java.util.ArrayList;
import java.util.List;

/** Gives the routes of the map's "Route" group. */
public class RouteMapReceiver {
    private static final RouteMapReceiver INSTANCE = new RouteMapReceiver();

    public static RouteMapReceiver a() {
        return INSTANCE;
    }

    /** Routes with at least two points. */
    public List<f> getCompleteRoutes() {
        List<f> result = new ArrayList<>();
        q group = MapView.getMapView().getRootGroup().c("Route");
        if (group != null) for (am item : group.getAllItems()) if (item instanceof f && ((f) item).getNumPoints() > 1) result.add((f) item);
        return result;
    }

    public f getRouteWithName(String name) {
        for (f route : getCompleteRoutes()) if (name.equals(route.getTitle())) return route;
        return null;
    }
}
