/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.util;

import android.app.PendingIntent;

/** Pending-intent helpers. */
public final class aj {
    private aj() {
    }

    /** The flags made immutable, as newer Android asks of every pending intent. */
    public static int a(int flags) {
        return flags | PendingIntent.FLAG_IMMUTABLE;
    }
}
