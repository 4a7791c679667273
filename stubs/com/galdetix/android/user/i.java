/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.user;

import com.galdetix.android.maps.ar;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;

import java.util.UUID;

/** Marker making. */
public final class i {
    private i() {
    }

    /** Builds a marker at a point. */
    public static class a {
        private final GeoPointMetaData point;
        private boolean movable = true;
        private boolean showDetails;
        private String title;

        public a(GeoPointMetaData point) {
            this.point = point;
        }

        /** Whether the marker can be moved. */
        public a g(boolean movable) {
            this.movable = movable;
            return this;
        }

        /** Whether the marker's details show when it is tapped. */
        public a d(boolean showDetails) {
            this.showDetails = showDetails;
            return this;
        }

        public a e(String title) {
            this.title = title;
            return this;
        }

        public ar a() {
            ar marker = new ar(point, UUID.randomUUID().toString());
            marker.setTitle(title);
            marker.setType("b-m-p-s-m");
            marker.setMetaBoolean("movable", movable);
            marker.setMetaBoolean("showCotDetails", showDetails);
            return marker;
        }
    }
}
