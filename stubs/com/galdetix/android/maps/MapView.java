/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.galdetix.android.overlay.MapOverlayManager;
import com.galdetix.android.widgets.RootLayoutWidget;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.HashMap;
import java.util.Map;

/** The one map view of the host activity: root group, self marker, named components, overlays. */
public class MapView extends FrameLayout {
    private static MapView instance;

    private final q rootGroup = new q("Root");
    private final ar selfMarker = new ar(new GeoPointMetaData(new GeoPoint(0, 0)), "SELF");
    private final MapOverlayManager overlayManager = new MapOverlayManager();
    private final MapController controller = new MapController();
    private final Map<String, Object> components = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public MapView(Context context) {
        super(context);
        rootGroup.a("Route");
        selfMarker.setType("self");
        components.put("rootLayoutWidget", new RootLayoutWidget());
        instance = this;
    }

    public static MapView getMapView() {
        return instance;
    }

    public q getRootGroup() { return rootGroup; }

    public ar getSelfMarker() { return selfMarker; }

    public MapOverlayManager getMapOverlayManager() { return overlayManager; }

    public MapController getMapController() { return controller; }

    /** A component of the map by name, e.g. "rootLayoutWidget". */
    public Object b(String name) {
        return components.get(name);
    }

    /** Runs on the main looper. */
    @Override
    public boolean post(Runnable r) {
        return main.post(r);
    }
}
