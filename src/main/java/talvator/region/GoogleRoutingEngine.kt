package talvator.region

import android.content.SharedPreferences
import com.galdetix.android.maps.MapView
import com.galdetix.android.routes.f
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.google.routing.GoogleDirectionsRoutingEngineOptions
import com.ralvaza.routing.PathPoint
import com.ralvaza.routing.Point
import com.ralvaza.routing.PointAndBearing
import com.ralvaza.routing.Route
import com.ralvaza.routing.RouteLeg
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Routes through the directions web service: the Google counterpart of GraphHopperRouter. Without
 * options, the avoid choices and the API key come from the preferences.
 */
class GoogleRoutingEngine(
    val mapView: MapView?,
    val prefs: SharedPreferences?,
    options: GoogleDirectionsRoutingEngineOptions? = null
) : RouteBuilder {

    val options: GoogleDirectionsRoutingEngineOptions = options ?: GoogleDirectionsRoutingEngineOptions().apply {
        avoidFerries = prefs?.getBoolean("com.ralvaza.google.routing.avoid_ferries", true) ?: true
        avoidHighways = prefs?.getBoolean("com.ralvaza.google.routing.avoid_highways", false) ?: false
        avoidTolls = prefs?.getBoolean("com.ralvaza.google.routing.avoid_tolls", false) ?: false
    }

    /** The service's address: a setting, the public service by default. */
    val serviceUrl: String = (prefs?.getString(SERVICE_URL_KEY, null)?.takeIf { it.isNotBlank() } ?: DEFAULT_SERVICE_URL) + PATH

    /**
     * Asks the service for routes from origin to destination by way of waypoints; each step's first
     * point carries the step's instruction as its cue. A status other than OK gives no routes.
     */
    fun requestRoutes(origin: GeoPoint?, destination: GeoPoint?, waypoints: List<GeoPoint>?): List<Route> {
        val apiKey = options.apiKey ?: prefs?.getString("vns_google_api_key", "") ?: ""
        val avoid = listOfNotNull("ferries".takeIf { options.avoidFerries },
            "highways".takeIf { options.avoidHighways }, "tolls".takeIf { options.avoidTolls })
        val query = StringBuilder("?origin=").append(latLng(origin!!)).append("&destination=").append(latLng(destination!!))
        if (!waypoints.isNullOrEmpty()) query.append("&waypoints=").append(waypoints.joinToString("%7C") { latLng(it) })
        if (avoid.isNotEmpty()) query.append("&avoid=").append(avoid.joinToString("%7C"))
        query.append("&key=").append(URLEncoder.encode(apiKey, "UTF-8"))

        val conn = URL(serviceUrl + query).openConnection() as HttpURLConnection
        val body = try {
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
        val json = JSONObject(body)
        val status = json.optString("status")
        if (status != "OK") {
            Log.e(TAG, "Directions request failed: $status ${json.optString("error_message")}")
            return emptyList()
        }
        val start = Point(origin.latitude, origin.longitude)
        val end = Point(destination.latitude, destination.longitude)
        val routes = json.getJSONArray("routes")
        return (0 until routes.length()).map { r ->
            val jsonRoute = routes.getJSONObject(r)
            val route = Route(jsonRoute.optString("summary"), jsonRoute.optString("summary"), start, end)
            val legs = jsonRoute.getJSONArray("legs")
            for (l in 0 until legs.length()) {
                val leg = RouteLeg("", "")
                val steps = legs.getJSONObject(l).getJSONArray("steps")
                for (s in 0 until steps.length()) {
                    val step = steps.getJSONObject(s)
                    val points = decodePolyline(step.getJSONObject("polyline").getString("points"))
                    points.forEachIndexed { i, p ->
                        val point = PathPoint(p, -1, if (i == 0) step.getString("html_instructions") else null, false)
                        // a step begins where the one before it ended: that point is kept once, with this step's cue
                        if (i == 0 && s > 0) leg.points[leg.points.size - 1] = point else leg.addPathPoint(point)
                    }
                }
                // the end of every leg but the last is a way point the route must pass
                if (l < legs.length() - 1 && leg.points.isNotEmpty()) {
                    leg.points[leg.points.size - 1] = leg.points.last().copy(isWayPointHint = true)
                }
                route.addLeg(leg)
            }
            route
        }
    }

    override fun calculateRoute(uid: String, origin: GeoPoint, dest: GeoPoint, includeSelfMarker: Boolean,
                                wayPoints: List<GeoPoint>): f? {
        val routes = requestRoutes(origin, dest, wayPoints)
        return if (routes.isEmpty()) null else RouteConverter.buildRouteFor(mapView, uid, routes[0], includeSelfMarker)
    }

    /** Routes again from the position in pb to the destination of originalRoute. */
    override fun recalculateRoute(uid: String, originalRoute: f, includeSelfMarker: Boolean, pb: PointAndBearing,
                                  requiredWayPoints: List<GeoPoint>): f? {
        val route = RouteConverter.toRoute(originalRoute)
        val routes = requestRoutes(GeoPoint(pb.point.lat, pb.point.lon),
            GeoPoint(route.destination.lat, route.destination.lon), requiredWayPoints)
        // A re-route is built without the self marker, as GraphHopperRouter does.
        return if (routes.isEmpty()) null else RouteConverter.buildRouteFor(mapView, uid, routes[0], false)
    }

    companion object {
        const val TAG = "GoogleRoutingEngine"
        const val SERVICE_URL_KEY = "vns_google_directions_url"
        const val DEFAULT_SERVICE_URL = "https://maps.googleapis.com"
        const val PATH = "/maps/api/directions/json"

        private fun latLng(p: GeoPoint) = "${p.latitude},${p.longitude}"

        /** The points of an encoded polyline (five decimals, zig-zag coded deltas in 5-bit chunks). */
        fun decodePolyline(encoded: String): List<Point> {
            val result = ArrayList<Point>()
            var index = 0
            var lat = 0
            var lng = 0
            while (index < encoded.length) {
                val delta = IntArray(2)
                for (k in 0..1) {
                    var shift = 0
                    var value = 0
                    do {
                        val b = encoded[index++].code - 63
                        value = value or ((b and 0x1f) shl shift)
                        shift += 5
                    } while (b >= 0x20)
                    delta[k] = if (value and 1 != 0) (value shr 1).inv() else value shr 1
                }
                lat += delta[0]
                lng += delta[1]
                result.add(Point(lat / 1e5, lng / 1e5))
            }
            return result
        }
    }
}
