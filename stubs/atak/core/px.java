/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package atak.core;

import com.galdetix.android.maps.be;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of the route-around regions the user drew. */
public class px {
    private static final px INSTANCE = new px();
    private final List<be> regions = new CopyOnWriteArrayList<>();

    public static px b() {
        return INSTANCE;
    }

    public List<be> c() {
        return regions;
    }

    public void a(be region) {
        regions.add(region);
    }
}
