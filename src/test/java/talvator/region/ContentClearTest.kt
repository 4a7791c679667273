package talvator.region

import com.galdetix.android.vns.QuickNavController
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
            screens(host).add(QuickNavEntry(GeoPointMetaData(GeoPoint(46.2, 11.0)), "Depot"))

            com.galdetix.android.data.a.a().clearContent(false)

            assertFalse(region.exists())
            assertEquals(0, screens(host).loadEntries().size)
            // The QuickNav store still takes entries afterwards, and keeps them over a restart.
            screens(host).add(QuickNavEntry(GeoPointMetaData(GeoPoint(46.2, 11.0)), "Mill"))
            host.restart()
            assertEquals(listOf("Mill"), screens(host).loadEntries().map { it.title })
        }
    }

    /** The QuickNav store of the list and manager screens: the view model the plug-in injects into them. */
    private fun screens(host: PluginHost) =
        QuickNavController(host.activity, host.mapView).apply { RoutingServices.injector.inject(this) }.viewModel
}
