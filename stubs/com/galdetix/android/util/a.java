/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Host utilities. */
public final class a {
    private a() {
    }

    /** The icon of imported files with no icon of their own. */
    public static Drawable c() {
        return new ColorDrawable(0xFF808080);
    }
}
