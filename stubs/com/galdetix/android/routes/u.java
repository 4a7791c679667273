/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import java.util.LinkedHashMap;
import java.util.Map;

/** The route planner manager: keeps planners by id. */
public class u {
    private final Map<String, t> planners = new LinkedHashMap<>();

    public synchronized void a(String id, t planner) {
        planners.put(id, planner);
    }

    public synchronized t a(String id) {
        return planners.remove(id);
    }

    public synchronized t b(String id) {
        return planners.get(id);
    }

    public synchronized Map<String, t> a() {
        return new LinkedHashMap<>(planners);
    }
}
