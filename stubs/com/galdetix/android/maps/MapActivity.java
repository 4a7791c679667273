/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.android.routes.RouteMapComponent;

import java.util.HashMap;
import java.util.Map;

/** The host activity: the map view with a drop-down pane over it, and the host's map components. */
public class MapActivity extends FragmentActivity {
    public static final int DROP_DOWN_ID = View.generateViewId();

    private final Map<Class<?>, Object> components = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        MapView mapView = new MapView(this);
        root.addView(mapView);
        FrameLayout dropDown = new FrameLayout(this);
        dropDown.setId(DROP_DOWN_ID);
        root.addView(dropDown);
        setContentView(root);
        RouteMapComponent routes = new RouteMapComponent();
        routes.onCreate(this, getIntent(), mapView);
        components.put(RouteMapComponent.class, routes);
    }

    /** The host map component of that class, or null. */
    public <T> T a(Class<T> type) {
        return type.cast(components.get(type));
    }
}
