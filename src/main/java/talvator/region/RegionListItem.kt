package talvator.region

import androidx.lifecycle.MutableLiveData
import java.util.Date

/** A row of the region manager's list: the header or a region. */
interface RegionListItem

/** The list's header row: the titles of its columns. */
class RegionHeader : RegionListItem {
    val name = "Region"
    fun getLocalTime() = "Local"
    fun getServerTime() = "Server"
}

/** The row of one region and its load state. */
class GHRegionViewModel(val region: RoutingRegion) : RegionListItem {
    val name: String get() = region.name
    val status = MutableLiveData<LoadState>()
    fun getLocalTime(): Date? = region.localTimestamp
    fun getServerTime(): Date? = region.remoteTimestamp
}

sealed class LoadState {
    object Loaded : LoadState()
    object Loading : LoadState()
    object UpdateAvailable : LoadState()
    object NotLoaded : LoadState()
    data class Error(val e: Exception) : LoadState()
}
