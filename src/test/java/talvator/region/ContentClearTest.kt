package talvator.region

import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host's clear-content, after the plug-in's start. */
@RunWith(RobolectricTestRunner::class)
class ContentClearTest {
    @Test
    fun clearContentRemovesTheRegionsAndTheQuickNavEntries() {
        PluginHost().use { host ->
            val region = File(OfflineRoutePlanner.GH_DIR, "tarnsford").apply { mkdirs() }
            File(region, "nodes").writeText("graph")
            val points = host.lifecycle.qnavManager
            points.insert(QuickNavEntry(GeoPointMetaData(GeoPoint(46.2, 11.0)), "Depot"))

            com.galdetix.android.data.a.a().clearContent(false)

            assertFalse(region.exists())
            assertEquals(0, points.getAll().size)
            // The QuickNav store still takes entries afterwards.
            points.insert(QuickNavEntry(GeoPointMetaData(GeoPoint(46.2, 11.0)), "Depot"))
            assertEquals(1, points.getAll().size)
        }
    }
}
