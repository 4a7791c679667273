package talvator.region

import com.galdetix.android.routes.f
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.routing.PointAndBearing

/**
 * Builds a map route with an engine: a route between two points, and a re-route of a route from a
 * position. The two names of each call are the same call; an implementation overrides one of them.
 */
interface RouteBuilder {
    fun calculateRoute(uid: String, origin: GeoPoint, dest: GeoPoint, includeSelfMarker: Boolean,
                       wayPoints: List<GeoPoint>): f? = buildRoute(uid, origin, dest, includeSelfMarker, wayPoints)

    fun buildRoute(uid: String, origin: GeoPoint, destination: GeoPoint, includeSelfMarker: Boolean,
                   wayPoints: List<GeoPoint>): f? = calculateRoute(uid, origin, destination, includeSelfMarker, wayPoints)

    fun recalculateRoute(uid: String, originalRoute: f, includeSelfMarker: Boolean, pb: PointAndBearing,
                         requiredWayPoints: List<GeoPoint>): f? =
        alignRoute(uid, originalRoute, includeSelfMarker, pb, requiredWayPoints)

    fun alignRoute(uid: String?, existingRoute: f?, includeSelfMarker: Boolean, bearing: PointAndBearing?,
                   wayPoints: List<GeoPoint>?): f? =
        recalculateRoute(uid!!, existingRoute!!, includeSelfMarker, bearing!!, wayPoints!!)
}
