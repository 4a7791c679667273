/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.maps;

import java.util.List;

/** A geometry that lists its points as plane coordinates (M()). */
public interface az {
    List<g7> M();
}
