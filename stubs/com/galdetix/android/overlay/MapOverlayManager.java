/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the map overlays by identifier. */
public class MapOverlayManager {
    private final Map<String, b> overlays = new LinkedHashMap<>();

    public synchronized b a(String id) {
        return overlays.get(id);
    }

    public synchronized void g(b overlay) {
        overlays.put(overlay.getIdentifier(), overlay);
    }

    public synchronized void h(b overlay) {
        overlays.remove(overlay.getIdentifier(), overlay);
    }
}
