/*
 * Plans a route offline between two points using GraphHopper data stored per downloaded region. It
 * reads the session's regions and returns a user-facing error result when either end point lies
 * outside all regions or when no region covers both. It then gathers shapes from map items and
 * from the avoid preferences. Using the first region that holds both points, it builds
 * GraphHopperRoutingEngineOptions over that region's directory, routes through
 * GraphHopperRouter.calculateRoutes, thins the first route's points and turns them into markers.
 * Progress is published at 0, 0.5 and 1.0, and cancellation is checked between these steps.
 */
package talvator.region

import android.content.Context
import android.content.SharedPreferences
import atak.core.px
import com.galdetix.android.geofence.component.GeoFenceComponent
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.be
import com.galdetix.android.routes.l
import com.galdetix.android.routes.v
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.log.Log
import com.galdetix.coremap.maps.coords.GeoPoint
import com.graphhopper.util.exceptions.ConnectionNotFoundException
import com.graphhopper.util.exceptions.PointNotFoundException
import com.graphhopper.util.exceptions.PointOutOfBoundsException
import com.graphhopper.util.shapes.Shape
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngineOptions
import java.io.File

class OfflineRouteGenerationTask(
    val mapView: MapView,
    val context: Context,
    val session: RegionSession,
    listener: l.a

) : l(listener) {

    /**
     * Calculates a GraphHopper route inside the offline region that holds both end points.
     * @return the route, a result carrying an error message, or null if no region holds both points
     * or the routing engine rejected the input
     */
    override fun a(
        prefs: SharedPreferences,
        origin: GeoPoint,
        dest: GeoPoint,
        byWayOf: List<GeoPoint>
    ): v? {
        Log.d(TAG, "Call generate route.")
        val shapes = ArrayList<Shape>()
        publishProgress(0.0)
        // Each region is tested three ways below: whether it contains both points, the origin
        // alone, or the destination alone.
        val regions = session.regionManager.getRegions()

        // firstOrNull picks the first region, in getRegions order, that holds both points, and its
        // name later selects the graph directory.
        val foundRegion: Boundary? =
            regions.firstOrNull { regionContainsBoth(it, origin, dest) }

        val sourcePointRegions = regions.filter { regionContains(it, origin) }
        val sourcePointRegionNames = sourcePointRegions.map { it.name }
        val destinationPointRegions = regions.filter { regionContains(it, dest) }
        val destinationPointRegionNames = destinationPointRegions.map { it.name }

        val haveSourceData = sourcePointRegionNames.isNotEmpty()
        val haveDestinationData = destinationPointRegionNames.isNotEmpty()

        // The checks run from most to least general: neither point covered, then only the origin
        // missing, then only the destination missing, so each failure gets its own message.
        if (!(haveSourceData || haveDestinationData))
            return v(context.getString(R.string.no_region_data_message))
        if (!haveSourceData) {
            return v(context.getString(R.string.no_startpoint_region_data_message))
        }
        if (!haveDestinationData) {
            return v(context.getString(R.string.no_endpoint_region_data_message))
        }

        // Regions are matched by name. For example, an origin in {A, B} and a destination in {B,
        // C} share {B}, while {A} and {C} share nothing and end with the multiple-regions message.
        val sharedRegions = sourcePointRegionNames.intersect(destinationPointRegionNames)

        if (sharedRegions.isEmpty()) {
            // no multiple-region routing support, cross-region routes cannot be calculated with the current way
              // data
            return v(context.getString(R.string.multiple_regions_not_supported_message))
        }

        val mapGroup = mapView.rootGroup
        val deepItems = mapGroup.allItems

        // Every item of type be in the root group's full item list is tested by uid against
        // GeoFenceComponent. Matches are converted with toShape and collected into shapes, which
        // is later passed into the engine options.
        for (mapShape in deepItems.filterIsInstance<be>()) {
           if(GeoFenceComponent.a().f().b(mapShape.uid))
               shapes.add(toShape(mapShape)!!)
        }
        // Both flags default to false when the preference key is absent.
        val avoidRegions = prefs.getBoolean("com.galdetix.android.routes.routearound.avoid_route_around_regions", false)
        val avoidGeofences = prefs.getBoolean("com.galdetix.android.routes.routearound.avoid_geofences", false)
        val avoidShapes = ArrayList<Shape>()
        // Items from px.b().c() are converted only when avoidRegions is set, and items for which
        // toShape returns null are skipped rather than added.
        if (avoidRegions) {
            for (mapItem in px.b().c()) {

                val shape = toShape(mapItem)
                val list = if(shape == null) listOf() else listOf(shape)
                avoidShapes.addAll(list)
            }
        }

        Log.d(TAG,"GHAvoidanceRegions: $avoidShapes")
        // When no region holds both points, the method ends with null instead of an error message.
        return if (foundRegion == null) {
            null
        } else{
            val dataSource = File(
                OfflineRoutePlanner.GH_DIR,
                foundRegion.name
            )
            // The engine reads its graph from the region's folder under
            // OfflineRoutePlanner.GH_DIR, and both shape lists and the two avoid flags travel with
            // it.
            val options  = GraphHopperRoutingEngineOptions(dataSource, avoidShapes, shapes, avoidRegions, avoidGeofences)

            Log.d(TAG, "Creating route builder with ${options.avoidGeofences}, ${options.avoidRouteAroundRegions}")
            Log.d(TAG, "Regions are ${px.b().c()}")
            Log.d(TAG, "Geofences are ${options.geofences}")
            val ghRouter = GraphHopperRouter(mapView, prefs,
                options
            )

            try {
                val routes = ghRouter.calculateRoutes(origin, dest, byWayOf)

                // An empty result is reported before cancellation is checked, so a cancelled task
                // that found no routes reports failure rather than cancellation.
                if(routes.isEmpty()) {
                    Log.d(TAG, "Route count not greater than 0")
                    return v(context.getString(R.string.failed_to_create_routes_message))
                } else if (isCancelled) {

                    return v(context.getString(R.string.route_creation_cancelled_message));
                }
                publishProgress(.5)

                // Only the first route is used, and its point list is reduced before markers are
                // built.
                val points = RouteConverter.removeRedundantPoints(routes.first().points)

                if (isCancelled) {

                    return  v(context.getString(R.string.route_creation_cancelled_message));
                }
                // CUE_DISTANCES is copied to a list and passed with the points. This value ends
                // the try block and so becomes the method's return value.
                val result = RouteConverter.buildMarkers(points, RouteConverter.CUE_DISTANCES.toList())
                publishProgress(1.0)
                result
            }
            catch(ex: Exception) {
                Log.e(TAG, "Failed To Generate Route",ex);
                // Each known GraphHopper failure maps to its own message, and the value of this
                // when is what the method returns.
                when(ex) {
                    is PointOutOfBoundsException -> {
                        @Suppress("SpellCheckingInspection")
                        val msg = String.format("Point %s placed outside of the bounds of the graph" , ex.pointIndex)
                        Log.d(TAG,msg);

                        // pointIndex is shown one-based, so index 0 appears to the user as point
                        // 1.
                        v(context.getString(R.string.point_located_outside_of_data, (ex.pointIndex +1).toString()))
                    }
                    is PointNotFoundException -> {
                       val msg = String.format("Point %s not found in dataset" , ex.pointIndex)
                       Log.d(TAG,msg);
                       v(context.getString(R.string.point_x_is_missing_in_data_source, (ex.pointIndex + 1).toString()))
                   }
                      is ConnectionNotFoundException -> {
                          Log.d(TAG, "Route not found due to disconnected graphs.");
                          v(context.getString(R.string.data_may_contain_bad_missing_data));
                        }
                    is IllegalArgumentException -> {
                           // ignore
                        null
                      }


                    else -> {
                        Log.e(TAG, "Failed To Generate Routes", ex)
                        // Any other exception surfaces its own message as the error text.
                        v(ex.message)
                    }
                }
            }

        }
    }

    companion object {

        const val TAG: String = "GHRouteGenerationTask"

    }
}
