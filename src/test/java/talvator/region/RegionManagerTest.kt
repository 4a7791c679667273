/*
 * Drives the region manager list against the routing server started by PluginHost. It covers
 * listing with status, download and install, cancel, failure and retry when a network comes up,
 * delete, and export as a data package. Each test gets a logged-in host and the opened list from
 * field initializers, and closeAndClean ends it. A region's state is read from which of its row's
 * download and remove buttons is visible.
 */
package talvator.region

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import atak.core.mv
import com.galdetix.android.dropdown.DropDownManager
import com.galdetix.android.importexport.ImportExportMapComponent
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.missionpackage.file.task.CopyAndSendTask
import com.galdetix.android.vns.VNSDropDownReceiver
import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.ralvaza.routing.sdk.RoutingServerCredentials
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork

/** Jobs 4-7: the region manager against the routing server stand-in, from the plug-in's start. */
@RunWith(RobolectricTestRunner::class)
class RegionManagerTest {
    private val host = startLoggedIn()
    private val list = host.openRegionManager()

    @After
    fun stop() = host.closeAndClean()

    /**
     * True once any posted notification carries the failed-download title for tarnsford.
     */
    private fun failureShown() = shadowOf(host.activity.getSystemService(NotificationManager::class.java))
        .allNotifications.any { shadowOf(it).contentTitle == "Download of tarnsford failed" }

    /** Tells the network callbacks the plug-in registered that a network came up. */
    private fun networkComesUp() {
        val connectivity = host.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Calls onAvailable directly on every callback the connectivity shadow recorded.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    @Test
    fun listsTheServersRegionsWithTheirStatus() {
        val row = host.row(list, "tarnsford")
        // A region that is only on the server shows download, not remove.
        assertTrue(row.shows(R.id.download_region))
        assertFalse(row.shows(R.id.remove_region))

        // A region listed with a plain http address is fetched over https.
        var listed: List<RoutingRegion> = emptyList()
        runBlocking {
            // The collector gets a callback that keeps the parsed list and three field names, then
            // is fed one entry by hand.
            RegionFlowCollector({ listed = it }, "name", "url", "updated")
                .emit(JSONArray("""[{"name":"harbour","url":"http://127.0.0.1/files/harbour.zip"}]"""))
        }
        assertEquals("https://127.0.0.1/files/harbour.zip", listed.single().url)
    }

    @Test
    fun downloadInstallsTheRegionAndDrawsItsOutline() {
        host.download(list, "tarnsford")
        assertTrue(File(regionDir("tarnsford"), "tarnsford.poly").exists())
        host.waitFor("outline") { host.outlines("tarnsford").isNotEmpty() }

        // An extraction that fails partway (an entry that cannot be written) leaves the installed region.
        val nodes = File(regionDir("tarnsford"), "nodes").readBytes()
        // A directory where the extractor would write the nodes file makes that entry unwritable.
        File(OfflineRoutePlanner.TMP_DIR, "tarnsford/nodes").mkdirs()
        val service = RoutingServices.currentSession!!.regionManager.downloadService
        assertTrue(runCatching {
            // collect() runs the download flow to its end; runCatching takes the exception it
            // throws.
            runBlocking { service.download("tarnsford", RoutingServices.routingService.baseUrl + "/files/ghz_1.0/tarnsford.zip").collect() }
        }.isFailure)
        // The installed nodes file still has its bytes from before.
        assertTrue(nodes.contentEquals(File(regionDir("tarnsford"), "nodes").readBytes()))
    }

    @Test
    fun cancelStopsTheDownload() {
        host.row(list, "tarnsford").findViewById<View>(R.id.download_region).performClick()
        AtakBroadcast.a().a(Intent(VNSDropDownReceiver.ACTION_CANCEL_REGION_DOWNLOAD)
            .putExtra("url", RoutingServices.routingService.baseUrl + "/files/ghz_1.0/tarnsford.zip"))
        // The fixed sleep gives the download and its cancelling time off the main thread before
        // the looper is idled.
        Thread.sleep(3000)
        host.idle()
        assertFalse(regionDir("tarnsford").exists())
        assertFalse(host.row(list, "tarnsford").shows(R.id.remove_region))

        // A cancelled download is not retried when a network comes up.
        networkComesUp()
        Thread.sleep(3000)
        host.idle()
        assertFalse(regionDir("tarnsford").exists())
    }

    @Test
    fun failedDownloadIsNotifiedAndRetriedWhenANetworkComesUp() {
        // With the credentials removed and both tokens expired, the service cannot authenticate,
        // so the download fails.
        val credentials = RoutingServerCredentials(PluginHost.USERNAME, PluginHost.PASSWORD, RoutingServices.routingService.baseUrl)
        RoutingServices.credentialStore.removeCredentials(credentials)
        PluginHost.routingServer.expireAccessTokens()
        PluginHost.routingServer.expireRefreshTokens()
        host.row(list, "tarnsford").findViewById<View>(R.id.download_region).performClick()
        host.waitFor("failure notification") { failureShown() }
        Thread.sleep(1000) // the view model keeps the failed download once the notifier has told of it

        // With the credentials stored again, the retry started by the network callback can log in.
        RoutingServices.credentialStore.store(credentials)
        networkComesUp()
        host.waitFor("region installed") { File(regionDir("tarnsford"), "tarnsford.poly").exists() }
    }

    @Test
    fun deleteRemovesTheFilesAndTheOutline() {
        assertTrue(ImportExportMapComponent.a().importFile(serverZip("harbour.ghz"))) // a region the server does not list
        host.download(list, "tarnsford")
        host.row(list, "harbour").findViewById<View>(R.id.remove_region).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.waitFor("files, outline and row removed") {
            host.row(list, "tarnsford") // lays the list out
            !regionDir("harbour").exists() && host.outlines("harbour").isEmpty() && list.childCount == 2 // header, tarnsford
        }

        // Back leaves the manager, detaching the shrunken list, without an error.
        assertTrue(DropDownManager.a().onBackButtonPressed())
        host.idle()
        // The list is detached once the manager fragment leaves.
        assertFalse(list.isAttachedToWindow)
    }

    @Test
    fun exportZipsTheRegionAndSendsItAsADataPackage() {
        host.download(list, "tarnsford")
        host.row(list, "tarnsford").findViewById<View>(R.id.export_region).performClick()
        // The send puts the package under datapackage/sent/MP-tarnsford and then deletes the
        // export copy in GH_EXPORT_DIR.
        val sent = FileSystemUtils.getItem("datapackage/sent/MP-tarnsford/tarnsford.ghz")
        host.waitFor("package sent") { sent.exists() && !File(OfflineRoutePlanner.GH_EXPORT_DIR, "tarnsford.ghz").exists() }
        ZipFile(sent).use { zip -> assertTrue(zip.getEntry("tarnsford.poly") != null) }

        // A send that failed keeps the packaged file, to be sent again.
        val kept = File(OfflineRoutePlanner.GH_EXPORT_DIR, "kept.ghz").apply { writeText("region") }
        val manifest = mv.a("MP-kept").apply { addFile(kept, null) }
        // false reports a failed send; the file must stay in GH_EXPORT_DIR.
        DataPackageSentCallback().onMissionPackageTaskComplete(CopyAndSendTask(manifest), false)
        assertTrue(kept.exists())
    }
}
