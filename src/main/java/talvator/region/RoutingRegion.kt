package talvator.region

import java.util.Date

/**
 * A downloadable offline routing region: as the routing server lists it (url, remoteTimestamp) or as
 * found in the routing directory (isLocal, localTimestamp). isActive marks a download in progress.
 * Its id is its url, which the download notification's Cancel action carries.
 */
data class RoutingRegion(
    val name: String,
    val url: String,
    var remoteTimestamp: Date?,
    var localTimestamp: Date?,
    var isLocal: Boolean,
) {
    var isActive = false
    val id: String get() = url
}
