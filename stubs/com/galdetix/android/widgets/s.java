/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

/** A map widget: a position on screen and a visibility. No renderer here: it only holds state. */
public class s {
    private float x;
    private float y;
    private boolean visible = true;

    public void a(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float C() { return x; }

    public float D() { return y; }

    public void a_(boolean visible) { this.visible = visible; }

    public boolean isVisible() { return visible; }
}
