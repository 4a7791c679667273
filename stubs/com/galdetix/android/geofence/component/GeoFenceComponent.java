/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.geofence.component;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The geofence component: knows which map items are geofences. */
public class GeoFenceComponent {
    /** The geofences by map item uid. */
    public static class Fences {
        private final Set<String> uids = new CopyOnWriteArraySet<>();

        public void a(String uid) { uids.add(uid); }

        /** Whether the item of that uid is a geofence. */
        public boolean b(String uid) { return uids.contains(uid); }
    }

    private static final GeoFenceComponent INSTANCE = new GeoFenceComponent();
    private final Fences fences = new Fences();

    public static GeoFenceComponent a() {
        return INSTANCE;
    }

    public Fences f() {
        return fences;
    }
}
