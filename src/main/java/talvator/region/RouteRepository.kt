package talvator.region

import kotlinx.coroutines.flow.Flow

interface RouteRepository {

    suspend fun saveRoute(route: RoutingRegion) : RoutingRegion

    suspend fun observeRoutes() : Flow<List<RoutingRegion>>

    fun observeProgress(region: RoutingRegion): ProgressAndObservable

    /**
     * Pairs a progress maximum with the flow of progress updates for one region.
     */
    data class ProgressAndObservable(val maxProgress: Int,
                                     val obv: Flow<Progress>)

    fun getRouteById(routeRequest: GHRegionViewModel): Boundary

    fun deleteRoute(region: RoutingRegion)

    fun getRegions(): List<Boundary>

    data class Progress(val progress: Int, val msg: String)
}
