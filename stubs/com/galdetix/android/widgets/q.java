/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

/** A linear layout of widgets: its size follows its children, stacked by its orientation. */
public class q extends p {
    private int orientation;

    /** 0: children side by side, 1: one below the other. */
    public void g(int orientation) {
        this.orientation = orientation;
        onChildrenChanged();
    }

    @Override
    protected void onChildrenChanged() {
        float w = 0;
        float h = 0;
        for (s child : getChildren()) {
            if (!(child instanceof t)) continue;
            t c = (t) child;
            if (orientation == 0) {
                w += c.getWidth();
                h = Math.max(h, c.getHeight());
            } else {
                w = Math.max(w, c.getWidth());
                h += c.getHeight();
            }
        }
        b(w, h);
    }
}
