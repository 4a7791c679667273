package talvator.region

import com.galdetix.android.vns.QuickNavController
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The QuickNav entries over the point store: the list screen selects an entry to route to, the
 * manager screen adds, edits, removes and saves entries and pans to a selected one.
 */
class QuickNavViewModel(
    private val store: PointStore,
    private val controller: QuickNavController
) {
    private val selected = MutableSharedFlow<QuickNavEntry>(extraBufferCapacity = 1)
    private val pans = MutableSharedFlow<GeoPointMetaData>(extraBufferCapacity = 1)

    /** The stored entries, in their saved order. */
    fun loadEntries(): MutableList<QuickNavEntry> = store.getAll()

    /** Routes to the entry (through whoever collects [selectedEntries]) and pans the map to it. */
    fun select(entry: QuickNavEntry) {
        selected.tryEmit(entry)
        pans.tryEmit(entry.pointMetaData)
    }

    fun selectedEntries(): Flow<QuickNavEntry> = selected

    fun panRequests(): Flow<GeoPointMetaData> = pans

    fun add(entry: QuickNavEntry) = store.insert(entry)

    /** Stores the entry, replacing a stored one of the same uid. */
    fun saveEntry(entry: QuickNavEntry) {
        if (store.findByUid(entry.uid) == null) store.insert(entry) else store.update(entry)
    }

    fun update(entry: QuickNavEntry) = store.update(entry)

    fun remove(entry: QuickNavEntry) = store.delete(entry)

    fun removeEntry(uid: String) {
        store.findByUid(uid)?.let { store.delete(it) }
    }
}
