package talvator.region

/** The routing session: the region manager the plug-in works with, under the names its callers use. */
open class RegionSession(val regionManager: RegionManager) {
    val repository get() = regionManager
    val loader get() = regionManager
}

/** The session over the routing server's regions. */
class ServerRegionSession : RegionSession(RoutingRegionFetcher()) {
    fun getRegionManagers(): List<RegionManager> = listOf(regionManager)
}
