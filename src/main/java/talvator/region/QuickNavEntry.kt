package talvator.region

import com.galdetix.android.maps.ar
import com.galdetix.coremap.maps.coords.GeoPointMetaData

import java.util.UUID

/**
 * Each entry gets a fresh random id by default, so equal point and label still differ.
 */
data class QuickNavEntry(
    val pointMetaData: GeoPointMetaData,
    var title: String,
    val uid: String = UUID.randomUUID().toString(),
    var position: Int = -1
) {
    // Map object attached to this entry; not part of equality
    var mapItem: ar? = null
}
