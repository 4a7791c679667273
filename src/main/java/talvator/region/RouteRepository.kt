package talvator.region

import kotlinx.coroutines.flow.Flow

interface RouteRepository {

    suspend fun saveRoute(route: Region2) : Region2

    suspend fun observeRoutes() : Flow<List<Region2>>

    fun observeProgress(region: Region2): ProgressAndObservable

    /**
     * Pairs a progress maximum with the flow of progress updates for one region.
     */
    data class ProgressAndObservable(val maxProgress: Int,
                                     val obv: Flow<Progress>)

    fun getRouteById(routeRequest: GHRegionViewModel): Boundary

    fun deleteRoute(region: Region2)

    fun getRegions(): List<Boundary>

    data class Progress(val progress: Int, val msg: String)
}
