package talvator.region

import android.content.Context
import atak.core.lk
import com.galdetix.android.maps.MapView
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.log.Log
import java.io.File

// Imports .ghz offline routing region archives and registers the unpacked region.
class GhzImportResolver(ctx: Context) : lk(
    ".ghz",
    "tools/${OfflineRoutePlanner.ROOT_DIR_NAME}/GH",
    "Offline Routing Region",
    com.galdetix.android.util.a.c()
) {
    override fun onFileSorted(src: File, dst: File, set: Set<lk.a>?) {
        super.onFileSorted(src, dst, set)

        // The archive's name without its extension, e.g. "east" from east.ghz, names both the
        // unpack folder under ghDir and the registered region.
        val regionName = dst.nameWithoutExtension
        val ghDir = OfflineRoutePlanner.GH_DIR

        Log.d("GHZImportResolver", "Importing $regionName from $dst")
        FileSystemUtils.unzip(dst, File(ghDir + File.separator + regionName), true)

        val box =
            RegionManager.createRegionInfo(MapView.getMapView(), regionName)

        RegionEventBus.addBox(box)
        RegionEventBus.importRegion(RoutingRegion(regionName, "", null, null, true))

        // The archive is deleted last, so if unpacking or registering throws, it stays on disk.
        FileSystemUtils.delete(dst)
    }
}
