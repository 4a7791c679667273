/*
 * Adapts a GraphHopperRoutingEngine, built once from the given options, to RouteBuilder. Map
 * GeoPoints are turned into engine Points, the engine is asked for routes, and the first result is
 * converted back into the map's route type through RouteConverter.buildRouteFor. When the engine
 * yields no route, both override methods return null. calculateRoutes instead hands back the raw
 * engine routes so callers can build their own output.
 */
package talvator.region

import android.content.SharedPreferences
import com.galdetix.android.maps.MapView
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngine
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngineOptions
import com.ralvaza.routing.Point
import com.ralvaza.routing.PointAndBearing
import com.ralvaza.routing.Route

class GraphHopperRouter(
    val mapView: MapView,
    val prefs: SharedPreferences,
    val options: GraphHopperRoutingEngineOptions
) : RouteBuilder {

    /**
     * Created once per router, so each call on this instance routes over the same options and
     * data.
     */
    val routingEngine: GraphHopperRoutingEngine = GraphHopperRoutingEngine(options)

    override fun recalculateRoute(
        uid: String,
        originalRoute: com.galdetix.android.routes.f,
        includeSelfMarker: Boolean,
        pb: PointAndBearing,
        requiredWayPoints: List<GeoPoint>
    ): com.galdetix.android.routes.f? {
        val points = RouteConverter.toPoints(requiredWayPoints)

        val route = RouteConverter.toRoute(originalRoute)

        // The converted original route, the current position with bearing and the converted
        // required waypoints all go to the engine together.
        val reRoutes = routingEngine.calculateReRoutes(
                route = route!!,
                loc = pb,
                byWayOf = points!!
        )

        if (reRoutes.isEmpty()) {
            return null
        }

        // Only the first re-route is used, and any others the engine returns are dropped.
        val reRoute = reRoutes[0]

        // A re-route is always built without the self marker.
        return RouteConverter.buildRouteFor(mapView, uid, reRoute, false)
    }

    override fun calculateRoute(
        uid: String,
        origin: GeoPoint,
        dest: GeoPoint,
        includeSelfMarker: Boolean,
        wayPoints: List<GeoPoint>
    ): com.galdetix.android.routes.f? {
        val pStart = Point(origin.latitude, origin.longitude)
        val pStop = Point(dest.latitude, dest.longitude)

        // Origin and destination become engine Points built from latitude and longitude. Only
        // routes[0] becomes a map route, and includeSelfMarker is passed through here, unlike in
        // recalculateRoute.
        val routes = routingEngine.calculateRoutes(pStart, pStop, RouteConverter.toPoints(wayPoints)!!)
        if (routes.isEmpty()) {
            return null
        }

        val route = routes[0]

        return RouteConverter.buildRouteFor(mapView, uid, route, includeSelfMarker)
    }

    /**
     * Makes the same engine call as calculateRoute but returns every engine Route unconverted,
     * leaving marker building to the caller.
     */
    fun calculateRoutes(origin: GeoPoint, dest: GeoPoint, byWayOf: List<GeoPoint>): List<Route> {
        val pStart = Point(origin.latitude, origin.longitude)
        val pStop = Point(dest.latitude, dest.longitude)

        return routingEngine.calculateRoutes(pStart, pStop, RouteConverter.toPoints(byWayOf)!!)
    }
}
