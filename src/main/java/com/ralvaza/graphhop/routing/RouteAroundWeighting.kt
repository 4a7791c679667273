/*
 * Wraps a base weighting as a BlockAreaWeighting over the given block areas, adding nothing else.
 */
package com.ralvaza.graphhop.routing

import com.graphhopper.routing.weighting.BlockAreaWeighting
import com.graphhopper.routing.weighting.Weighting
import com.graphhopper.storage.GraphEdgeIdFinder

class RouteAroundWeighting(
    baseWeighting: Weighting,
    blockAreas: GraphEdgeIdFinder.BlockArea
) : BlockAreaWeighting(baseWeighting, blockAreas) {

}
