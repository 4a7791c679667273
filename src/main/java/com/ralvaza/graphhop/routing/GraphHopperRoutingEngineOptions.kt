package com.ralvaza.graphhop.routing

import com.graphhopper.util.shapes.Shape
import com.ralvaza.routing.RouteEngineOptionsInterface

import java.io.File

/**
 * Data class to encapsulate the necessary options for the routing engine
 *
 * @param mapDataDir The directory where the region map data exist
 * @param routeAroundRegions Region shapes for routing segments around
 * @param avoidRouteAroundRegions Condition if routing around regioning shapes should be enabled
 */
data class GraphHopperRoutingEngineOptions(val mapDataDir: File,
                                           var routeAroundRegions: List<Shape>,
                                           var geofences: List<Shape>,
                                           var avoidRouteAroundRegions: Boolean,
                                           var avoidGeofences: Boolean) : RouteEngineOptionsInterface {
}
