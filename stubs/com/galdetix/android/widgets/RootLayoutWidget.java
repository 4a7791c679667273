/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.widgets;

/** The root of the map widgets, with a linear layout at each screen place (0..8, 1 top left, 4 top right). */
public class RootLayoutWidget extends p {
    private final q[] layouts = new q[9];

    public RootLayoutWidget() {
        for (int i = 0; i < layouts.length; i++) {
            layouts[i] = new q();
            layouts[i].g(1);
            a(layouts[i]);
        }
    }

    public q g(int place) {
        return layouts[place];
    }
}
