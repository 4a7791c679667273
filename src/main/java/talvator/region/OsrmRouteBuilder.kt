/*
 * Computes routes with an OSRM engine built once from the given options, and turns the first route
 * into an f through RouteConverter. buildRoute relies on calculateRoutes, which converts GeoPoints
 * to engine Points and uses the waypoint overload only when waypoints exist. When requested,
 * buildRoute puts the self marker's position in front of the path before the conversion.
 */
package talvator.region

import android.content.SharedPreferences
import com.galdetix.android.maps.MapView
import com.galdetix.android.routes.f
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.osrm.OSRMRoutingEngine
import com.ralvaza.osrm.OSRMRoutingEngineOptions
import com.ralvaza.routing.PathPoint
import com.ralvaza.routing.Point
import com.ralvaza.routing.PointAndBearing
import com.ralvaza.routing.Route

class OsrmRouteBuilder(
    val mapView: MapView?,
    val prefs: SharedPreferences,
    val options: OSRMRoutingEngineOptions
) : RouteBuilder {
    private val logTag = "OSRMRouteBuilder"

    private var engine = OSRMRoutingEngine(options)

    override fun buildRoute(
        uid: String,
        origin: GeoPoint,
        destination: GeoPoint,
        includeSelfMarker: Boolean,
        wayPoints: List<GeoPoint>,
    ): f? {
        val routes = calculateRoutes(origin, destination, wayPoints)
        // Only the first route returned by the engine is used, and an empty result gives null
        // instead of an f.
        if (routes.isEmpty()) return null
        val route = routes[0]
        val points = route.points

        if (includeSelfMarker) {
            // A null mapView throws here when includeSelfMarker is true, while a null self marker
            // just leaves the engine's points as they are.
            mapView!!.selfMarker?.let { selfMarker ->
                val startPoint = selfMarker.point
                // Inserting at index 0 makes the device position the first path point, ahead of
                // the engine's own start.
                points.add(0, PathPoint(Point(startPoint.latitude, startPoint.longitude), 2, null, false))
            }
        }

        // mapView is dereferenced here whatever includeSelfMarker is, and a route named "A"
        // becomes "A VNS aligned".
        val r = f(mapView!!, route.name + " VNS aligned", -1, "CP", uid)
        return RouteConverter.applyRoute(r, points, RouteConverter.CUE_DISTANCES.toList())
    }

    override fun alignRoute(
        uid: String?,
        existingRoute: f?,
        includeSelfMarker: Boolean,
        bearing: PointAndBearing?,
        wayPoints: List<GeoPoint>?
    ): f {
        TODO("not implemented")
    }


    fun calculateRoutes(
        startPoint: GeoPoint,
        endPoint: GeoPoint,
        wayPoints: List<GeoPoint>
    ): List<Route> {
        val start = Point(startPoint.latitude, startPoint.longitude)
        val end = Point(endPoint.latitude, endPoint.longitude)

        // Waypoints keep their list order; an empty list falls back to the two-point engine call.
        val routes = if (wayPoints.isNotEmpty()) {
            val list = ArrayList<Point>(wayPoints.size)

            wayPoints.forEach {
                list.add(Point(it.latitude, it.longitude))
            }
            engine.calculateRoutes(start, end, list)
        } else {
            engine.calculateRoutes(start, end)
        }

        Log.d(logTag, "Found ${routes.size} routes from $start to $end")
        if (routes.isEmpty()) {
            Log.d(logTag, "Returning empty list of routes")
            return emptyList()
        }

        return routes
    }
}
