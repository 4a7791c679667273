/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps.graphics.widgets;

import com.galdetix.android.widgets.t;
import com.galdetix.map.opengl.GLMapView;

/** The GL side of a sized map widget. */
public abstract class GLWidget2 extends GLWidget {
    protected GLWidget2(t subject, GLMapView surface) {
        super(subject, surface);
    }
}
