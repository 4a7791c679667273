/*
 * Computes a route in a background task and turns it into cue markers. It reports progress at 0,
 * 0.5 and 1.0 and builds an OSRM route builder from the given preferences and the shared routing
 * service. It takes the first computed route, prunes redundant points, and builds markers at the
 * fixed cue distances. It returns null if no route was found or if the task was cancelled.
 */
package talvator.region

import android.content.Context
import android.content.SharedPreferences

import com.galdetix.android.maps.MapView
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.osrm.OSRMRoutingEngineOptions
import com.ralvaza.routing.PathPoint
import com.ralvaza.routing.Route

class PrivateRouteGenerationTask(
    val mapView: MapView,
    val context: Context,
    listener: com.galdetix.android.routes.l.a,
) : com.galdetix.android.routes.l(listener) {

    override fun a(
        prefs: SharedPreferences,
        origin: GeoPoint,
        dest: GeoPoint,
        byWayOf: List<GeoPoint>,
    ): com.galdetix.android.routes.v? {
        publishProgress(0.0)
        val builder: OsrmRouteBuilder = OsrmRouteBuilder(
            mapView = null,
            prefs = prefs,
            options = OSRMRoutingEngineOptions(RoutingServices.routingService)
        )
        val routes: List<Route> = builder.calculateRoutes(startPoint = origin,
            endPoint = dest, wayPoints = byWayOf)
        if (routes.isNotEmpty()) {
            // Only the first route is used, even when more than one is computed.
            val route: Route = routes.first()

            publishProgress(0.5)
            // Cancellation is checked after each costly stage, so a cancelled task stops before it
            // prunes points or builds markers.
            if (isCancelled) return null

            val points: List<PathPoint> =
                RouteConverter.removeRedundantPoints(route.points)

            if (isCancelled) return null

            val cues: com.galdetix.android.routes.v =
                RouteConverter.buildMarkers(points, RouteConverter.CUE_DISTANCES.toList())

            publishProgress(1.0)

            return cues
        } else {
            com.galdetix.coremap.log.Log.d(
                "RouteGenerationTask",
                "Route count not greater than 0"
            )
            // The exception is created only so the log captures the current call stack; it is
            // never thrown.
            Log.e(
                "RouteGenerationTask",
                "trace exception",
                Exception("Trace")
            )
        }
        return null

    }
}
