/*
 * Converts routing path points into map markers and back. buildRouteFor can prepend the
 * getSelfMarker position, thins the points with removeRedundantPoints, then hands a new f to
 * applyRoute. applyRoute clears that f and fills it with the markers and HTML-stripped navigation
 * cues that buildMarkers returns. toRoute goes the other way: it walks an existing f with
 * RouteWalker into a single-leg Route whose path points carry any cue text found by marker UID.
 * All methods are static and share only the two constants.
 */
package talvator.region;

import android.location.Location;
import android.text.Html;

import atak.core.pj;

import com.galdetix.android.maps.MapView;
import com.galdetix.android.maps.ar;
import com.galdetix.android.maps.ay;
import com.galdetix.android.routes.f;
import com.galdetix.android.routes.v;
import com.galdetix.coremap.log.Log;
import com.galdetix.coremap.maps.coords.GeoPoint;
import com.galdetix.coremap.maps.coords.GeoPointMetaData;
import com.ralvaza.routing.PathPoint;
import com.ralvaza.routing.Point;
import com.ralvaza.routing.Route;
import com.ralvaza.routing.RouteLeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RouteConverter
{
    public static final String TAG = "g30";
    /**
     * Every navigation cue that buildRouteFor creates receives each of these distances in turn;
     * buildRouteFor reads the array through Arrays.asList on every call.
     */
    public static final Integer[] CUE_DISTANCES = {100, 161, 500, 1000};

    public static f applyRoute(f route, List<PathPoint> points, List<Integer> cueDistances)
    {
        // Returning null before clearPoints leaves the given f untouched for a missing or empty
        // path, and it also keeps buildMarkers, which divides by the point count, from seeing an
        // empty list.
        if (points == null || points.isEmpty()) {
            Log.d(TAG, "Could not find a route");
            return null;
        }
        route.clearPoints();

        v result = buildMarkers(points, cueDistances);
        List<ay> markers = result.a();
        Map<String, pj> navCues = result.b();
        Log.d(TAG, "Result has " + markers.size() + " markers");
        Log.d(TAG, "Result has " + navCues.size() + " cues.");

        Log.d(TAG, "Cues: ");
        // navCues is a HashMap, so cues are logged in no particular order, not in route order.
        for (pj cue : navCues.values()) {
            Log.d(TAG, "\tcue: " + cue.c());
        }

        // Markers go in as one array in path order, then the cue map keyed by marker UID is handed
        // over; the timing covers only these two calls.
        long startTime = System.currentTimeMillis();
        route.addMarkers(0, markers.toArray(new ay[0]));
        route.a(navCues);
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "Finished adding points");
        Log.d(TAG, "Time spent adding markers: " + (endTime - startTime));
        // Returns the same f that was passed in, now refilled.
        return route;
    }

    public static GeoPoint toGeoPoint(Point point)
    {
        return new GeoPoint(point.getLat(), point.getLon());
    }

    public static List<PathPoint> removeRedundantPoints(List<PathPoint> points)
    {
        // Works on a new list, so the caller's list keeps all of its points.
        List<PathPoint> result = new ArrayList<>(points);

        // distanceBetween results: [0] distance in meters, [1] initial bearing
        float[] results = new float[3];

        // Only interior points are candidates: i starts at 1 and stops before the last index, so
        // the first and last points always remain.
        int i = 1;
        while (i < result.size() - 1) {
            PathPoint p1 = result.get(i - 1);
            PathPoint p2 = result.get(i);
            PathPoint p3 = result.get(i + 1);
            // Waypoint hints are never thinned, whatever their distance or bearing.
            if (p1 != null && p3 != null && !p2.isWayPointHint()) {
                // Distance and bearing of p1 -> p2 and p2 -> p3
                Location.distanceBetween(p1.getPoint().getLat(), p1.getPoint().getLon(), p2.getPoint().getLat(),
                        p2.getPoint().getLon(), results);
                // The first bearing is saved to a local now because the second distanceBetween
                // call below overwrites the same results array.
                double firstBearing = 0;
                firstBearing += results[1];

                // distance becomes the walked length p1 to p2 to p3 in meters, not the straight p1
                // to p3 distance.
                double distance = results[0];
                Location.distanceBetween(p2.getPoint().getLat(), p2.getPoint().getLon(), p3.getPoint().getLat(),
                        p3.getPoint().getLon(), results);
                distance += results[0];

                // Remove the point between p1 and p3 if they are within 1KM of one another.  And they are
                // pointing in roughly the same direction.
                if (distance < 1000 && Math.abs(firstBearing - results[1]) < 2) {
                    // Example: legs of 300 m and 400 m with bearings 45.0 and 46.5 give 700 < 1000
                    // and a difference of 1.5 < 2, so p2 is dropped.
                    result.remove(i);
                    // Stepping back cancels the ++i below, so the same index is tested again with
                    // the following point as p3 while p1 stays the last kept point; a long, nearly
                    // straight run can thus collapse point by point.
                    --i;
                }

            }

            ++i;
        }

        return result;
    }

    public static Route toRoute(f route)
    {
        // Needs at least one point, since index numPoints - 1 is read directly.
        int numPoints = route.getNumPoints();
        GeoPoint start = route.getPoint(0).get();
        GeoPoint end = route.getPoint(numPoints - 1).get();

        // Reversed route: swap start and end.
        if (route.k()) {
            // This reads index 0 again, which is the original start, before start is
            // overwritten.
            GeoPoint originalStart = route.getPoint(0).get();
            // When k() is true the Route runs from the last stored point to the first, e.g. points
            // A to Z give start Z and end A; the leg points below still follow the order
            // RouteWalker yields.
            start = end;
            end = originalStart;
        }
        Point startPoint = new Point(start.getLatitude(), start.getLongitude());
        Point endPoint = new Point(end.getLatitude(), end.getLongitude());
        Route result = new Route(route.getTitle(), "Re-route of " + route.getTitle(), startPoint, endPoint);
        RouteLeg leg = new RouteLeg(route.getTitle(), route.getTitle());

        // All walked points go into one RouteLeg, which is attached to the Route only after the
        // loop ends.
        Iterator<RouteWalker.RouteEntry> iter = new RouteWalker(route).iterator();
        while (iter.hasNext()) {
            ay marker = iter.next().getPointMapItem();
            GeoPoint point = marker.getPoint();
            // Cues are looked up by marker UID, matching the UID keys that buildMarkers puts into
            // the cue map; markers without a cue get a null cue string.
            pj cue = route.c(marker.getUID());
            String cueString = null;
            if (cue != null) {
                cueString = cue.b();
            }
            // Every rebuilt PathPoint passes 0 and false for its remaining arguments; marker
            // metadata such as isWayPointRequired is not read here.
            PathPoint pp = new PathPoint(new Point(point.getLatitude(), point.getLongitude()), 0, cueString, false);
            leg.addPathPoint(pp);
        }
        result.addLeg(leg);
        return result;
    }

    /**
     * When includeSelfMarker is true, the self marker is inserted at index 0 of the list returned by
     * getPoints() as a waypoint hint. This happens before thinning, which always keeps the first
     * point anyway.
     */
    public static f buildRouteFor(MapView mapView, String routeUID, Route route, boolean includeSelfMarker)
    {
        // The self point is inserted straight into the list that getPoints returns, before
        // removeRedundantPoints makes its own copy.
        List<PathPoint> points = route.getPoints();
        if (includeSelfMarker) {
            // Add the self marker as the start point.
            ar startPoint = MapView.getMapView().getSelfMarker();
            if (startPoint != null) {
                GeoPoint pt = startPoint.getPoint();
                Point p = new Point(pt.getLatitude(), pt.getLongitude());
                // Sitting at index 0, this point takes the start branch of buildMarkers, which
                // assigns a random UID but does not set isWayPointRequired even though its hint
                // flag is true.
                points.add(0, new PathPoint(p, 1, null, true));
            }
        }

        List<PathPoint> cleanedPoints = removeRedundantPoints(points);

        // The new f gets the route name, the given UID and the fixed -1 and "CP" arguments, and
        // every cue receives all of CUE_DISTANCES.
        return applyRoute(
                new f(mapView, route.getName(), -1, "CP", routeUID),
                cleanedPoints,
                Arrays.asList(CUE_DISTANCES));
    }

    public static List<Point> toPoints(List<GeoPoint> points)
    {
        // A null list throws with a message; an empty list gives an empty result.
        if (points == null) {
            throw new NullPointerException("Cannot convert a null set of points");
        }
        List<Point> result = new ArrayList<>(points.size());
        for (GeoPoint point : points) {
            result.add(new Point(point.getLatitude(), point.getLongitude()));
        }
        return result;
    }

    public static v buildMarkers(List<PathPoint> points, List<Integer> cueDistances)
    {
        // result holds one marker per point in path order, while cues maps a marker UID to its cue
        // and holds only points that carry cue text.
        List<ay> result = new ArrayList<>(points.size());
        Map<String, pj> cues = new HashMap<>();

        Log.d(TAG, "Adding " + points.size() + " points");

        long pointTimeSum = 0;
        long markerTimeSum = 0;

        for (int i = 0; i < points.size(); i++) {
            long pStartTime = System.currentTimeMillis();
            PathPoint point = points.get(i);
            GeoPoint geoPoint = toGeoPoint(point.getPoint());
            pointTimeSum += System.currentTimeMillis() - pStartTime;

            String cue = point.getNavigationCue();
            ay marker = null;
            long mStartTime = System.currentTimeMillis();
            // Endpoints always get their own random UID, with or without a cue; a single point
            // takes only the start branch, and with two points they are start and end.
            if (i == 0) {
                // Start point.
                marker = f.a(GeoPointMetaData.wrap(geoPoint), UUID.randomUUID().toString());
            } else if (i == points.size() - 1) {
                // End point.
                marker = f.a(GeoPointMetaData.wrap(geoPoint), UUID.randomUUID().toString());
            } else {
                // Any other point.
                if (cue != null || point.isWayPointHint()) {
                    // Cue or waypoint hint: a point with its own UID.
                    marker = f.a(GeoPointMetaData.wrap(geoPoint), UUID.randomUUID().toString());
                    if (point.isWayPointHint()) {
                        marker.setMetaBoolean("isWayPointRequired", true);
                    }
                } else {
                    // No cue and no waypoint hint: a plain control point.
                    marker = f.a(geoPoint);
                }
            }

            result.add(marker);

            if (cue != null) {
                // Cue text may contain HTML markup; it is rendered down to plain text, which is
                // passed twice to the pj constructor.
                String newCue = Html.fromHtml(cue).toString();
                String markerId = marker.getUID();
                // Both UID checks include the point index i so the failing point can be located;
                // the empty check runs only after the distances have been added.
                if (markerId == null) {
                    throw new NullPointerException("ID cannot be null. i=" + i);
                }

                pj currentPjNavCue =
                        new pj(markerId, newCue, newCue);

                // Each distance is registered on the cue with the same pj.b.a argument, in list
                // order; an empty list adds none.
                for (Integer cueDist : cueDistances) {
                    currentPjNavCue.a(pj.b.a, cueDist);
                }

                if (markerId.isEmpty()) {
                    throw new IllegalArgumentException("ID cannot be empty. i=" + i);
                }
                Log.d(TAG, "Adding cue to point with ID: " + markerId);

                // Keyed by UID, so a repeated UID would replace the earlier cue; fresh random
                // UUIDs keep the keys apart.
                cues.put(marker.getUID(), currentPjNavCue);
                Log.d(TAG, "nav cue: " + newCue);
            }
            markerTimeSum += System.currentTimeMillis() - mStartTime;
        }
        Log.d(TAG, "Time spent building points: " + pointTimeSum);
        // Integer averages: 7 ms over 4 points logs 1. points.size() must be nonzero here, since
        // long division by zero throws ArithmeticException; applyRoute rejects empty lists before
        // calling.
        Log.d(TAG, "Avg time per point: " + pointTimeSum / points.size());
        Log.d(TAG, "Time spent building markers: " + markerTimeSum);
        Log.d(TAG, "Avg time per marker: " + markerTimeSum / points.size());
        // Packs the marker list and the cue map into a v, which applyRoute unpacks with a() and
        // b().
        return new v(result, cues);
    }
}
