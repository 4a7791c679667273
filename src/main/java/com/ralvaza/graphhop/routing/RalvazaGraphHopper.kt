/*
 * Extends GraphHopper with one shared block area and a weighting hook. A profile whose weighting
 * is "route_around", in any letter case, gets the "car" profile's weighting wrapped in
 * RouteAroundWeighting over that block area.
 */
package com.ralvaza.graphhop.routing

import com.graphhopper.GraphHopper
import com.graphhopper.config.Profile
import com.graphhopper.routing.weighting.Weighting
import com.graphhopper.storage.GraphEdgeIdFinder
import com.graphhopper.util.PMap

class RalvazaGraphHopper : GraphHopper() {
    /**
     * Built on first access from the storage present at that time. The engine adds avoidance
     * shapes to this same object, so they reach later route_around weightings.
     */
    val routeAroundRegions : GraphEdgeIdFinder.BlockArea by lazy {
        GraphEdgeIdFinder.BlockArea(this.graphHopperStorage)
    }

    override fun createWeighting(profile: Profile?, hints: PMap?, disableTurnCosts: Boolean): Weighting? {
        // Need to create a wrapping weighting for the route around
        return when (profile?.weighting?.toLowerCase()) {
            "route_around" -> {
                val car = profiles.firstNotNullOfOrNull {
                    it.takeIf { it.name == "car" }
                }
                val baseWeighting = super.createWeighting(car, hints, disableTurnCosts)
                RouteAroundWeighting(baseWeighting, routeAroundRegions)
            }
            else -> super.createWeighting(profile, hints, disableTurnCosts)
        }
    }
}
