/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps.graphics.widgets;

import android.util.Pair;

import com.galdetix.android.widgets.s;
import com.galdetix.map.opengl.GLMapView;

import java.util.ArrayList;
import java.util.List;

/** The GL widget registry: keeps the spis it is given and asks them, highest priority first. */
public final class GLWidgetFactory {
    private static final List<GLWidgetSpi> SPIS = new ArrayList<>();

    private GLWidgetFactory() {
    }

    public static synchronized void registerSpi(GLWidgetSpi spi) {
        SPIS.add(spi);
        SPIS.sort((x, y) -> Integer.compare(y.getPriority(), x.getPriority()));
    }

    public static synchronized void unregisterSpi(GLWidgetSpi spi) {
        SPIS.remove(spi);
    }

    public static synchronized List<GLWidgetSpi> getSpis() {
        return new ArrayList<>(SPIS);
    }

    public static synchronized GLWidget create(s widget, GLMapView view) {
        for (GLWidgetSpi spi : SPIS) {
            GLWidget w = spi.create(new Pair<>(widget, view));
            if (w != null) return w;
        }
        return null;
    }
}
