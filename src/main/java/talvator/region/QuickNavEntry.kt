package talvator.region

import com.galdetix.android.maps.ar
import com.galdetix.coremap.maps.coords.GeoPointMetaData

import java.util.UUID

/**
 * Each entry gets a fresh random id by default, so equal point and label still differ.
 */
data class QuickNavEntry(
    val point: GeoPointMetaData,
    var label: String,
    val id: String = UUID.randomUUID().toString(),
    var pos: Int = -1
) {
    // Map object attached to this entry; not part of equality
    var mapItem: ar? = null
}
