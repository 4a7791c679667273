/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps.graphics.widgets;

import com.galdetix.android.widgets.s;
import com.galdetix.map.opengl.GLMapView;

/** The GL side of a map widget. */
public abstract class GLWidget {
    private final s subject;
    private final GLMapView surface;

    protected GLWidget(s subject, GLMapView surface) {
        this.subject = subject;
        this.surface = surface;
    }

    public s getSubject() { return subject; }

    public GLMapView getSurface() { return surface; }

    public abstract void drawWidgetContent();

    public abstract void releaseWidget();
}
