package com.ralvaza.osrm

import com.ralvaza.routing.PathPoint
import com.ralvaza.routing.Point
import com.ralvaza.routing.Route
import com.ralvaza.routing.RouteEngineInterface
import com.ralvaza.routing.RouteLeg
import com.ralvaza.routing.sdk.AuthenticationException
import com.ralvaza.routing.sdk.RoutingServerException
import org.json.JSONArray
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.net.URL

/**
 * Turns origin, optional waypoints and destination into one OSRM driving request and parses every
 * returned route; only authentication failures are retried.
 */
class OSRMRoutingEngine(private val options: OSRMRoutingEngineOptions) : RouteEngineInterface {
    private val Log: Logger = LoggerFactory.getLogger("OSRMRoutingEngine")
    private var baseRoutingUrl = "/route/v1/driving/"
    /**
     * Total number of tries, the first included: tries 1 to 4 are sent, and a fifth call throws.
     */
    private val retryAttempts = 4

    private fun buildNavCue(name: String, previousName: String, destinations: String, distance: Double,
                            modifier: String, type: String): String {
        val phrase: StringBuilder = StringBuilder()
        // Any type not listed uses the generic form, e.g. "turn" with modifier "left" onto "Main
        // St" gives "Turn left onto Main St".
        when (type) {
            "arrive" -> phrase.append("Arrive at destination")
            "on ramp" -> phrase.append("Take a $modifier for the ramp onto $destinations")
            "depart" -> phrase.append("Depart to the $modifier onto $name")
            "off ramp" -> phrase.append("Take a $modifier for the off ramp to $destinations")
            "continue" -> phrase.append("Keep $modifier on $name")
            "merge" -> phrase.append("${type.capitalize()} $modifier")
            "end of road" -> phrase.append("Turn $modifier onto $name")
            "new name" -> phrase.append("${previousName.capitalize()} becomes $name")
            else -> phrase.append("${type.capitalize()} $modifier onto $name")
        }
        return phrase.toString()
    }

    private fun buildRouteLeg(response: JSONObject): RouteLeg {
        val summary = response.getString("summary")
        Log.debug("Leg summary: $summary")
        val leg = RouteLeg(summary, summary)
        val steps = response.getJSONArray("steps")
        // Empty for the first step, so a "new name" cue there has no previous name.
        var previousName: String = ""
        var previousDistance: Double = 0.0
        for (i in 0 until steps.length()) {
            val step = steps.getJSONObject(i)
            val name = step.getString("name")
            val distance = step.getDouble("distance")
            val destinations = getStringOrDefault(step, "destinations")
            val ref = getStringOrDefault(step, "ref")
            // Unnamed roads fall back to their ref, which may also be empty.
            val nameOrRef = if (name.length == 0) ref else name
            val maneuver = step.getJSONObject("maneuver")
            val geom: JSONObject = step.getJSONObject("geometry")
            val coords: JSONArray = geom.getJSONArray("coordinates")
            val modifier = getStringOrDefault(maneuver, "modifier")
            val type = maneuver.getString("type")
            val cue = buildNavCue(nameOrRef, previousName, destinations, previousDistance, modifier, type)
            val points = getPointsFromJson(coords)
            for (j in points.indices) {
                if (j != 0) {
                    leg.addPathPoint(PathPoint(points[j], -1, null, false))
                } else {
                    // only add the nav cue to the first point of the portion that corresponds to this step
                    leg.addPathPoint(PathPoint(points[j], -1, cue, true))
                    Log.debug("cue: $cue")
                }
            }
            previousName = nameOrRef
            previousDistance = distance
        }
        return leg
    }

    private fun buildRoutesFromResponse(origin: Point, destination: Point, response: JSONObject): List<Route> {
        val routes: MutableList<Route> = mutableListOf()
        val routesJSON: JSONArray = response.getJSONArray("routes")
        Log.debug("Found ${routesJSON.length()} routes")
        // Routes keep the response's order; an empty "routes" array yields an empty list.
        for (i in 0 until routesJSON.length()) {
            //need to parse the json into a route object
            val route = Route("", "", origin, destination)
            val rt = routesJSON.getJSONObject(i)
            val distance = rt.getDouble("distance")
            val duration = rt.getDouble("duration")
            Log.debug("Distance: $distance, duration: $duration")
            val legs = rt.getJSONArray("legs")
            Log.debug("There are ${legs.length()} legs in the route")
            //iterate over the legs of the json route object
            for (i in 0 until legs.length()) {
                //need to parse the json into a route leg object
                val leg = legs.getJSONObject(i)
                route.addLeg(buildRouteLeg(leg))
            }
            routes.add(route)
        }
        return routes
    }

    /**
     * Builds a valid OSRM Path request
     * @param points - a list of Point to include. The first and last points will be used as the start and end
     */
    private fun buildRoutingRequestUrl(points: List<Point>): URL {
        val coordinates = StringBuilder()
        for ((counter, point) in points.withIndex()) {
            // OSRM takes each coordinate as longitude first, then latitude.
            coordinates.append("${point.lon},${point.lat}")
            // Points are separated by ";" with none after the last, e.g. "-0.1,51.5;2.35,48.85".
            if (counter != points.lastIndex) {
                coordinates.append(";")
            }
        }
        // steps=true is needed for the "steps" arrays read per leg, and geojson makes "geometry"
        // an object with a "coordinates" array.
        coordinates.append("?steps=true&geometries=geojson")
        val path = "$baseRoutingUrl$coordinates"
        // The base URL is joined as is, and the path already starts with "/".
        return URL("${options.service.baseUrl}$path")
    }

    private fun getPointsFromJson(coordinates: JSONArray): List<Point> {
        val points: MutableList<Point> = mutableListOf()
        for (i in 0 until coordinates.length()) {
            val pair: JSONArray = coordinates.getJSONArray(i)
            val lon = pair.getDouble(0)
            val lat = pair.getDouble(1)
            // GeoJSON pairs are [lon, lat], while Point takes latitude first.
            points.add(Point(lat, lon))
        }
        return points
    }

    private fun getStringOrDefault(json: JSONObject, key: String, default: String = ""): String {
        return if (json.has(key)) {
            json.getString(key)
        } else {
            default
        }
    }

    /**
     * Makes an authenticated request expecting a JSONObject response
     * <p>attempts to refresh tokens or reauthenticate as necessary
     * @param url The full url to request
     * @param attempt The number of attempts so far - used to keep track of recursive retries
     * @return The JSON Object of the response
     */
    private fun makeAuthenticatedJSONRequest(url: URL, attempt: Int = 1): JSONObject {
        // Recursion depth is bounded here, since each retry passes attempt + 1.
        if (attempt > retryAttempts) {
            throw RoutingServerException("Maximum retry attempts exceeded")
        }
        // The first retry (attempt 2) is immediate; attempts 3 and 4 wait 2 seconds first.
        if (attempt > 2) {
            // sleep for 2 seconds before trying again
            try {
                Thread.sleep(2_000)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag so callers can see it; the request still goes ahead.
                Thread.currentThread().interrupt()
            }
        }
        try {
            val connection = options.service.makeAuthenticatedRequest(url)
            return options.service.readJSONResponse(connection).body
        } catch (e: AuthenticationException) {
            // first try to exchange access tokens
            try {
                // If reauthenticate() also fails, its exception escapes and no further try is
                // made.
                options.service.exchangeAccessToken()
            } catch (e: AuthenticationException) {
                // If this fails, reauthenticate and exchange them.
                options.service.reauthenticate()
            }
            return this.makeAuthenticatedJSONRequest(url, attempt + 1)
        }
    }

    /**
     * Requests routes from OSRM
     * @param origin - the starting point of the desired route
     * @param destination - the ending point of the desired route
     */
    fun calculateRoutes(origin: Point?, destination: Point?): List<Route> {
        return this.calculateRoutes(origin, destination, emptyList())
    }

    override fun calculateRoutes(origin: Point?, destination: Point?, waypoints: List<Point>?): List<Route> {
        val wp: MutableList<Point>
        if (origin == null) {
            throw IllegalArgumentException("Origin must not be null")
        }
        if (destination == null) {
            throw IllegalArgumentException("Destination must not be null")
        }
        // Copied so origin and destination can be inserted without changing the caller's list;
        // order becomes origin, waypoints, destination. No waypoints (null) goes straight there.
        wp = ArrayList<Point>(waypoints ?: emptyList())
        wp.add(0, origin)
        wp.add(destination)
        val routingRequestUrl: URL = buildRoutingRequestUrl(wp)
        Log.debug("Host: ${routingRequestUrl.host}")
        Log.debug("Path: ${routingRequestUrl.path}")
        Log.debug("whole thing: $routingRequestUrl")
        val res = makeAuthenticatedJSONRequest(routingRequestUrl)
        return buildRoutesFromResponse(origin, destination, res)
    }
}
