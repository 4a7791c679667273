/*
 * Wraps a customised GraphHopper instance behind RouteEngineInterface. The instance is configured
 * and loaded from the map data path when the engine is constructed. Each route or reroute request
 * is then turned into a GHRequest, answered by GraphHopper, and converted point by point into a
 * Route holding one RouteLeg. Avoidance shapes from the options are added to the instance's shared
 * block area, which the "route_around" weighting reads when the avoid profile is chosen.
 */
package com.ralvaza.graphhop.routing

import com.graphhopper.GHRequest
import com.graphhopper.GHResponse
import com.graphhopper.ResponsePath
import com.graphhopper.config.CHProfile
import com.graphhopper.config.Profile
import com.graphhopper.routing.util.EncodingManager
import com.graphhopper.util.Translation
import com.graphhopper.util.shapes.BBox
import com.graphhopper.util.shapes.GHPoint
import com.ralvaza.routing.PathPoint
import com.ralvaza.routing.Point
import com.ralvaza.routing.PointAndBearing
import com.ralvaza.routing.Route
import com.ralvaza.routing.RouteEngineInterface
import com.ralvaza.routing.RouteLeg

import java.util.Locale

import org.slf4j.LoggerFactory

/**
 * Routing engine that will provide the calculating of routes based on the graphhopper library.
 *
 * @param options List of options that control the route alternatives and calculations
 */
class GraphHopperRoutingEngine(val options: GraphHopperRoutingEngineOptions) : RouteEngineInterface
{
    val log = LoggerFactory.getLogger("GraphHopperRoutingEngine")
    // Property initialisers run in declaration order, so gh is configured and loaded before bbox
    // and translation read its storage and translation map.
    val gh = (RalvazaGraphHopper().forMobile() as RalvazaGraphHopper).also {
        log.debug("Loading from ${options.mapDataDir.absolutePath}")
        // Lets a request turn CH off with the "ch.disable" hint, which calculateRoute relies on.
        it.chPreparationHandler.isDisablingAllowed = true
        it.setEncodingManager(EncodingManager.create("car"))
        // The "route_around" weighting is not built in. RalvazaGraphHopper.createWeighting
        // resolves it by wrapping the "car" weighting.
        it.setProfiles(listOf(
            Profile("car").setVehicle("car").setWeighting("fastest"),
            Profile("car_avoid_regions").setVehicle("car").setWeighting("route_around")
        ))

        // CH data is prepared only for the "car" profile, so requests on "car_avoid_regions" are
        // always sent with CH disabled.
        it.chPreparationHandler.setCHProfiles(CHProfile("car"))

        // Loaded after the profiles are set, so the graph is bound to them and to the CH profile.
        // A path ending in ".ghz" has its four-character suffix dropped before loading. For
        // example, "/data/map.ghz" loads "/data/map".
        if (options.mapDataDir.absolutePath.endsWith(".ghz")) {
            val path = options.mapDataDir.absolutePath
            val stripped = path.take(path.length - 4)
            log.debug("Compressed file specified, so new path is: $stripped")
            it.load(path.take(path.length - 4))
        } else {
            it.load(options.mapDataDir.absolutePath)
        }
    }

    val bbox : BBox = gh.graphHopperStorage.bounds

    val translation: Translation = gh.translationMap.getWithFallBack(Locale.US)

    private fun calculateRoute(origin: com.ralvaza.routing.Point,
                       destination: com.ralvaza.routing.Point,
                       waypoints: List<com.ralvaza.routing.Point>,
                       disablingCH: Boolean) : Route
    {
        val regions = options.routeAroundRegions
        with(GHRequest(origin.lat, origin.lon, destination.lat, destination.lon)) {
            // For example, origin O, waypoints [W1, W2] and destination D give [O, W1, W2, D],
            // which replaces the two points given to the constructor.
            val pts = waypoints.map { GHPoint(it.lat, it.lon) }.toMutableList()
            pts.add(0, GHPoint(origin.lat, origin.lon))
            pts.add(GHPoint(destination.lat, destination.lon))
            points = pts

            // Add the region to the route blocker
            if (options.avoidRouteAroundRegions) regions.forEach {
                gh.routeAroundRegions.add(it)
            }
            if (options.avoidGeofences)
                options.geofences.forEach { gh.routeAroundRegions.add(it) }

            // Either avoid flag selects the block-area profile; otherwise disablingCH decides, and
            // both callers below pass true.
            if (options.avoidRouteAroundRegions || options.avoidGeofences) {
                putHint("ch.disable", true)
                profile = "car_avoid_regions"
            } else {
                if (disablingCH)
                    putHint("ch.disable", true)
                profile = "car"
            }

            this.locale = Locale.US

            log.debug("bounds of graph: ${gh.graphHopperStorage.bounds}")

            val rsp : GHResponse = gh.route(this)

            // Every error is logged, then only the first is thrown, so callers get an exception
            // instead of a route.
            if (rsp.hasErrors()) {
                val errors = rsp.errors
                log.error("${errors.size} error(s) encountered while generating route...")
                errors.forEachIndexed{ i, error -> log.error("error $i:", error)}
                throw errors[0]
            }

            // Only the best path is converted, and any alternatives in the response are dropped.
            val path = rsp.best

            val routeLeg = buildRouteLeg(path)
            val route = Route("", "", origin, destination)
            route.addLeg(routeLeg)
            return route
        }
    }

    // Puts every instruction's points into one leg in order; only the first point of each
    // instruction carries its turn description, written with the US translation.
    fun buildRouteLeg(r: ResponsePath): RouteLeg {
        val leg = RouteLeg("", "")
        r.instructions.forEach {
            val desc = it.getTurnDescription(translation)
            it.points.forEachIndexed { i, pt ->
                val pathPoint = if (i == 0) {
                    PathPoint(Point(pt.lat, pt.lon), -1, desc, false)
                } else {
                    PathPoint(Point(pt.lat, pt.lon), -1, null, false)
                }
                leg.addPathPoint(pathPoint)
            }
        }
        return leg
    }

    override fun calculateReRoutes(route: Route,
                                   loc: PointAndBearing,
                                   byWayOf: List<Point>) : List<Route>
    {
        val ret = ArrayList<Route>()

        // Reroutes from the current location to the original route's destination through byWayOf,
        // returning a single route in a list.
        ret += calculateRoute(loc.point,
                              route.destination,
                              byWayOf, true)

        return ret
    }

    override fun calculateRoutes(origin: Point,
                                 dest: Point,
                                 byWayOf :List<Point>) : List<Route> {

        return mutableListOf(calculateRoute(origin, dest, byWayOf, true))
    }
}
