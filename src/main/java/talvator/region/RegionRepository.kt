/*
 * Declares the region storage operations: downloading and exporting routing regions, observing
 * their list as a flow, deleting a region row, adding a local region and listing boundaries.
 */
package talvator.region

import kotlinx.coroutines.flow.Flow

interface RegionRepository {

    suspend fun downloadRegion(region: RoutingRegion) : RoutingRegion

    suspend fun observeRegions() : Flow<List<RoutingRegion>>

    fun exportRegion(region: RoutingRegion): ProgressAndObservable

    /**
     * Pairs a progress maximum with the flow of progress updates for one region.
     */
    data class ProgressAndObservable(val maxProgress: Int,
                                     val observable: Flow<Progress>)

    fun deleteRegion(region: GHRegionViewModel): Boundary

    fun addLocalRegion(region: RoutingRegion)

    fun getRegions(): List<Boundary>

    data class Progress(val progress: Int, val msg: String)
}
