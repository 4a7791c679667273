/* Stand-in for the host application (not available here, not rebuilt): plain behaviour so the plug-in runs. */
package com.galdetix.android.routes;

import android.util.Pair;

import com.galdetix.android.maps.ay;
import com.galdetix.coremap.maps.coords.GeoPoint;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The navigation of one route: follows the reported location, tells its listeners when it goes off
 * route (more than OFF_ROUTE_M from every leg of the route), comes back, and reaches the next point
 * (within ARRIVAL_M).
 */
public class p {
    public static final double OFF_ROUTE_M = 50;
    public static final double ARRIVAL_M = 20;

    /** Told of the navigation's events. */
    public interface a {
        void a(p manager, ay item);

        void a(p manager, ay item, int index);

        void b(p manager, ay item);

        /** Went off route. */
        void a(p manager);

        /** Came back on route. */
        void b(p manager);

        void a(p manager, boolean state);

        /** The location moved. */
        void a(p manager, GeoPoint oldLocation, GeoPoint newLocation);

        /** A point was reached and the next one is the objective. */
        void a(p manager, ay newObjective, boolean previousReached);
    }

    private final q navigator;
    private final f route;
    private final Set<a> listeners = new CopyOnWriteArraySet<>();
    private GeoPoint location;
    private int objective;
    private boolean offRoute;

    p(q navigator, f route) {
        this.navigator = navigator;
        this.route = route;
        this.objective = route.k() ? route.getNumPoints() - 1 : 0;
    }

    public void a(a listener) { listeners.add(listener); }

    public void b(a listener) { listeners.remove(listener); }

    public f f() { return route; }

    /** The last reported location. */
    public GeoPoint h() { return location; }

    /** The index and marker of the point navigated to. */
    public Pair<Integer, ay> c() {
        return new Pair<>(objective, route.getPointMapItem(objective));
    }

    /** Whether the point is at the route's destination. */
    public boolean b(GeoPoint point) {
        int last = route.k() ? 0 : route.getNumPoints() - 1;
        return point != null && route.getNumPoints() > 0 && route.getPoint(last).get().distanceTo(point) <= ARRIVAL_M;
    }

    /** Ends the navigation. */
    public void g() {
        navigator.stopNavigation();
    }

    /** Meters from the point to the nearest leg of the route (flat approximation around the point). */
    private double distanceToRoute(GeoPoint at) {
        GeoPoint[] pts = route.getPoints();
        if (pts.length == 1) return pts[0].distanceTo(at);
        double mLat = 111320;
        double mLon = 111320 * Math.cos(Math.toRadians(at.getLatitude()));
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < pts.length; i++) {
            double ax = (pts[i].getLongitude() - at.getLongitude()) * mLon, ay = (pts[i].getLatitude() - at.getLatitude()) * mLat;
            double bx = (pts[i + 1].getLongitude() - at.getLongitude()) * mLon, by = (pts[i + 1].getLatitude() - at.getLatitude()) * mLat;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
            best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return best;
    }

    /** A location report. */
    public void updateLocation(GeoPoint newLocation) {
        GeoPoint old = location;
        location = newLocation;
        for (a listener : listeners) listener.a(this, old, newLocation);
        double nearest = distanceToRoute(newLocation);
        if (!offRoute && nearest > OFF_ROUTE_M) {
            offRoute = true;
            for (a listener : listeners) listener.a(this);
        } else if (offRoute && nearest <= OFF_ROUTE_M) {
            offRoute = false;
            for (a listener : listeners) listener.b(this);
        }
        ay target = route.getPointMapItem(objective);
        if (target != null && target.getPoint().distanceTo(newLocation) <= ARRIVAL_M) {
            int next = objective + (route.k() ? -1 : 1);
            ay nextItem = route.getPointMapItem(next);
            if (nextItem != null) {
                objective = next;
                for (a listener : listeners) listener.a(this, nextItem, true);
            } else {
                for (a listener : listeners) listener.a(this, target, true);
            }
        }
    }
}
