package talvator.region

import com.galdetix.android.routes.f
import com.galdetix.coremap.maps.coords.GeoPoint

/**
 * One re-route request: the route navigated, the current location and bearing, and for an off-route
 * re-route the index of the way point aimed at (-1: none), the route's direction and the required
 * way points not yet reached.
 */
class RerouteParams(
    val route: f,
    val location: GeoPoint,
    val bearing: Double,
    val targetWayPoint: Int = -1,
    val isReversed: Boolean = false,
    val waypoints: List<GeoPoint> = emptyList()
)
