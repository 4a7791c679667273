/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A map widget with a size; tells its listeners when the size changes. */
public class t extends s {
    /** Told when a widget's size changes. */
    public interface a {
        void onWidgetSizeChanged(t widget);
    }

    private final Set<a> sizeListeners = new CopyOnWriteArraySet<>();
    private float width;
    private float height;

    public void a(a listener) { sizeListeners.add(listener); }

    public void b(float width, float height) {
        if (width == this.width && height == this.height) return;
        this.width = width;
        this.height = height;
        for (a listener : sizeListeners) listener.onWidgetSizeChanged(this);
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }
}
