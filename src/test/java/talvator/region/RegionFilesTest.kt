/*
 * Checks three region file paths with the plug-in started, logged in and outlines off. They are
 * import of a .ghz through ImportExportMapComponent, switching the outlines preference on and off,
 * and parsing a .poly file into rings and map shapes. Each test gets a new host from the field
 * initializer, and closeAndClean removes it and the region directories afterwards.
 */
package talvator.region

import com.galdetix.android.importexport.ImportExportMapComponent
import com.galdetix.android.maps.be
import com.galdetix.android.vns.plugin.VNSLifecycle
import com.galdetix.coremap.filesystem.FileSystemUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 8, 9 and 21: import of a .ghz, the outlines preference, .poly files. */
@RunWith(RobolectricTestRunner::class)
class RegionFilesTest {
    /**
     * Outlines start off, so the overlay appears only once the test turns the preference on.
     */
    private val host = startLoggedIn(outlines = false)

    @After
    fun stop() = host.closeAndClean()

    @Test
    fun importingAGhzRegistersTheRegion() {
        assertTrue(ImportExportMapComponent.a().importFile(serverZip("tarnsford.ghz")))
        assertTrue(File(regionDir("tarnsford"), "tarnsford.poly").exists())
        // The region list updates off the main thread, so waitFor polls it for up to 30 seconds,
        // idling each round.
        host.waitFor("region listed as local") {
            host.lifecycle.regionManagerViewModel.regions.value.orEmpty().any { it.name == "tarnsford" && it.isLocal }
        }
    }

    @Test
    fun outlinesPreferenceAddsAndRemovesTheOverlay() {
        FileSystemUtils.unzip(serverZip("tarnsford.zip"), regionDir("tarnsford"), true)
        val overlays = host.mapView.getMapOverlayManager()

        host.prefs.edit().putBoolean("vns_show_region_outlines", true).commit()
        host.waitFor("outline") { host.outlines("tarnsford").isNotEmpty() }
        assertTrue(overlays.a(VNSLifecycle.OFFLINE_REGION_TITLE) != null)

        host.prefs.edit().putBoolean("vns_show_region_outlines", false).commit()
        // Turning the preference off removes the overlay with no wait.
        assertNull(overlays.a(VNSLifecycle.OFFLINE_REGION_TITLE))
        assertTrue(host.outlines("tarnsford").isEmpty())
    }

    @Test
    fun polyFileParsesToTheShapesOfItsIncludedRings() {
        val poly = File(FileSystemUtils.getRoot(), "two.poly")
        // The ring named with a leading ! is the hole; each point is written longitude first.
        poly.writeText("two\nouter\n   10.0   50.0\n   11.0   50.0\n   11.0   51.0\nEND\n!hole\n   10.2   50.2\n   10.4   50.2\n   10.4   50.4\nEND\nEND\n")

        val file = (parseFile(poly) as Result.Success).value
        assertEquals(listOf(false, true), file.regions.map { it.isExcluded })
        // parseText puts latitude first: the written 10.0 50.0 comes back as (50.0, 10.0).
        assertEquals(Pair(50.0, 10.0), (parseText(poly.path) as Result.Success).value.regions[0].points[0])
        val shapes = (loadShapes(host.mapView, poly.path) as Result.Success).value
        // One shape is made, with four points against the outer ring's three written ones.
        assertEquals(1, shapes.size)
        assertEquals(4, (shapes[0] as be).points.size)
    }
}
