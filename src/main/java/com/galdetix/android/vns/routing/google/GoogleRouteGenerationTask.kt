/*
 * Computes a route through an external routing engine from origin via waypoints to destination and
 * turns the first result into a v, reporting progress at 0, 0.5 and 1.0 and returning null early
 * if the task is cancelled.
 */
package com.galdetix.android.vns.routing.google

import android.content.SharedPreferences

import talvator.region.GoogleRoutingEngine
import talvator.region.RouteConverter

import com.galdetix.android.routes.l
import com.galdetix.android.routes.v
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint

class GoogleRouteGenerationTask(listener: l.a) : l(listener) {

    private val logTag: String = "GoogleRouteGenerationTask"

    override fun a(preferences: SharedPreferences?, origin: GeoPoint?, destination: GeoPoint?, waypoints: List<GeoPoint>?): v?
    {
        // Set progress to indicate started status
        publishProgress(0.0)

        // Route engine settings
        val engine = GoogleRoutingEngine(null, preferences)

        // Stays null unless the engine returns at least one route, so an empty result only logs a
        // debug line and returns null.
        var routeData: v? = null

        // Calculating route initial route data
        val routes = engine.requestRoutes(origin, destination, waypoints)
        if (routes.size > 0)
        {
            // Only the first route is used; any further routes are ignored.
            val route = routes.first()

            // Set progress to indicate finished grab data
            publishProgress(0.5)

            // Cancellation is checked after each heavier step, so a cancelled task returns null
            // rather than partial markers.
            if (isCancelled)
            {
                return null
            }

            val pathPoints = RouteConverter.removeRedundantPoints(route.points)
            if (isCancelled)
            {
                return null
            }

            routeData = RouteConverter.buildMarkers(pathPoints, RouteConverter.CUE_DISTANCES.toList())

            // Set progress to indicate complete
            publishProgress(1.0)
        }
        else
        {
            Log.d(logTag, "Route count not greater than 0")
        }

        return routeData
    }

}
