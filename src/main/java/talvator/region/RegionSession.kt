package talvator.region

/** The routing session: the region manager the plug-in works with. */
open class RegionSession(val regionManager: RegionManager)

/** The session over the routing server's regions. */
class ServerRegionSession : RegionSession(RoutingRegionFetcher()) {
    fun getRegionManagers(): List<RegionManager> = listOf(regionManager)
}
