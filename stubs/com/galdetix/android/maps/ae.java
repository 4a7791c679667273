/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import android.content.Context;
import android.content.Intent;

/** A map component: made by the host when registered, destroyed when the map goes. */
public abstract class ae {
    public void onCreate(Context context, Intent intent, MapView view) {
    }

    public void onDestroy(Context context, MapView view) {
    }
}
