package talvator.region

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object RegionEventBus {
    /**
     * With no replay and no buffer, emit waits until every current subscriber takes the event, and
     * events sent while nobody collects are lost.
     */
    private val mutableEvents: MutableSharedFlow<BoxEvent> = MutableSharedFlow<BoxEvent>()
    /**
     * Read-only view, so only this object can emit.
     */
    val events: SharedFlow<BoxEvent> = mutableEvents.asSharedFlow()

    sealed class BoxEvent {
        /**
         * Notify that we want to remove an old bounding box or region boundary, or add a box
         */
        data class BBoxEvent(val event: GHBBoxEvent) : BoxEvent()

        /**
         * Notify when a new region is being imported
         *
         * @property region the region to import
         */
        data class ImportedRegionEvent(val region: RoutingRegion) : BoxEvent()
        /**
         * Notify that a region has been downloaded
         *
         * @property region the downloaded region
         */
        data class RegionDownloadComplete(val region: RoutingRegion) : BoxEvent()
    }

    /**
     * Add a bounding box
     */
    fun addBox(ghbox: Boundary) {
        // Emitting from a launched coroutine lets non-suspending callers post events; they return
        // before any subscriber sees the event.
        BackgroundScopes.scope().launch {
            mutableEvents.emit(
                BoxEvent.BBoxEvent(
                    GHBBoxEvent(
                        BoxAction.ADD,
                        ghbox
                    )
                )
            )
        }
    }
    fun importRegion(region: RoutingRegion) {
        BackgroundScopes.scope().launch {
            mutableEvents.emit(BoxEvent.ImportedRegionEvent(region))
        }
    }
    fun notifyRegionDownloaded(region: RoutingRegion) {
        BackgroundScopes.scope().launch {
            mutableEvents.emit(BoxEvent.RegionDownloadComplete(region))
        }
    }

    /**
     * Remove a bounding box
     */
    fun removeBox(ghbox: Boundary) {
        BackgroundScopes.scope().launch {
            mutableEvents.emit(
                BoxEvent.BBoxEvent(
                    GHBBoxEvent(
                        BoxAction.REMOVE,
                        ghbox
                    )
                )
            )
        }
    }
}
