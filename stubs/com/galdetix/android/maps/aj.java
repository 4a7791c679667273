/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

/** A map item store the host persists items to; the plug-in only names the type. */
public class aj {
}
