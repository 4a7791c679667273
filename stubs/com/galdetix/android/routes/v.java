/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import atak.core.pj;

import com.galdetix.android.maps.ay;

import java.util.List;
import java.util.Map;

/** What a route planner hands back: the route's markers and cues, or an error message. */
public class v {
    private final List<ay> markers;
    private final Map<String, pj> cues;
    private final String error;

    public v(List<ay> markers, Map<String, pj> cues) {
        this.markers = markers;
        this.cues = cues;
        this.error = null;
    }

    public v(String error) {
        this.markers = null;
        this.cues = null;
        this.error = error;
    }

    public List<ay> a() { return markers; }

    public Map<String, pj> b() { return cues; }

    /** The error message, null for a route. */
    public String c() { return error; }
}
