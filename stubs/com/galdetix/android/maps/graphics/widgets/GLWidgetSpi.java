/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps.graphics.widgets;

import android.util.Pair;

import com.galdetix.android.widgets.s;
import com.galdetix.map.opengl.GLMapView;

/** Makes the GL side of the widgets it knows; null for others. */
public interface GLWidgetSpi {
    GLWidget create(Pair<s, GLMapView> arg);

    int getPriority();
}
