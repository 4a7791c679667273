/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package gov.tak.api.plugin;

import android.content.Context;

import com.atak.plugins.impl.PluginContextProvider;
import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ae;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The service controller handed to a plug-in: gives services, takes the components it registers. */
public class a {
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<Class<?>, List<Object>> components = new HashMap<>();

    public a(Context pluginContext) {
        services.put(PluginContextProvider.class, new PluginContextProvider(pluginContext));
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    /** Map components are created against the map view at once, as the host does when it takes one. */
    public <T> void registerComponent(Class<T> type, T component) {
        components.computeIfAbsent(type, k -> new ArrayList<>()).add(component);
        if (component instanceof ae) {
            MapView view = MapView.getMapView();
            ((ae) component).onCreate(view.getContext(), null, view);
        }
    }

    public <T> List<T> getComponents(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object o : components.getOrDefault(type, new ArrayList<>())) result.add(type.cast(o));
        return result;
    }
}
