/*
 * Holds the server service the engine uses for its base URL and authenticated requests.
 */
package com.ralvaza.osrm

import com.ralvaza.routing.RouteEngineOptionsInterface
import com.ralvaza.routing.sdk.RoutingServerService

data class OSRMRoutingEngineOptions(
    val service: RoutingServerService
) : RouteEngineOptionsInterface
