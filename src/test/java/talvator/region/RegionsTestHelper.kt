package talvator.region

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.vns.VNSDropDownReceiver
import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.android.vns.plugin.VNSLifecycle
import com.ralvaza.routing.sdk.RoutingServerCredentials
import java.io.File
import java.net.URL
import org.junit.Assert.fail

/** The plug-in started in the host stand-in, logged in to the routing server stand-in, no region on disk. */
fun startLoggedIn(outlines: Boolean = true): PluginHost {
    val host = PluginHost(mapOf("vns_show_region_outlines" to outlines))
    File(OfflineRoutePlanner.GH_DIR).deleteRecursively()
    File(OfflineRoutePlanner.TMP_DIR).deleteRecursively()
    val credentials = RoutingServerCredentials(PluginHost.USERNAME, PluginHost.PASSWORD, RoutingServices.routingService.baseUrl)
    RoutingServices.routingService.authenticate(credentials)
    RoutingServices.credentialStore.store(credentials)
    return host
}

/** The server's region zip, fetched as the plug-in fetches it. */
fun serverZip(name: String): File {
    val service = RoutingServices.routingService
    val file = File(File.createTempFile("region", "").apply { delete(); mkdirs() }, name)
    service.makeAuthenticatedRequest(URL(service.baseUrl + "/files/ghz_1.0/tarnsford.zip")).inputStream
        .use { input -> file.outputStream().use { input.copyTo(it) } }
    return file
}

fun PluginHost.waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}

/** The region manager's list, opened by its intent. */
fun PluginHost.openRegionManager(): RecyclerView {
    AtakBroadcast.a().a(Intent(VNSDropDownReceiver.ACTION_SHOW_REGION_MANAGER))
    idle()
    val parent = activity.supportFragmentManager.findFragmentById(MapActivity.DROP_DOWN_ID)!!
    val manager = parent.childFragmentManager.fragments.last { it is RegionManagerFragment }!!
    return manager.requireView().findViewById(com.galdetix.android.vns.plugin.R.id.region_list)
}

/** The row of the named region, once the list shows it. */
fun PluginHost.row(list: RecyclerView, name: String): View {
    var row: View? = null
    waitFor("row $name") {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        row = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(com.galdetix.android.vns.plugin.R.id.region_name).text == name }
        row != null
    }
    return row!!
}

fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/** The outlines of the named region in the plug-in's regions group. */
fun PluginHost.outlines(name: String) =
    mapView.rootGroup.c(VNSLifecycle.OFFLINE_REGION_TITLE)?.b("region", name) ?: emptyList()

/** Stops the plug-in and removes the regions it left. */
fun PluginHost.closeAndClean() {
    close()
    File(OfflineRoutePlanner.GH_DIR).deleteRecursively()
}

fun regionDir(name: String) = File(OfflineRoutePlanner.GH_DIR, name)

/** Presses the row's download button and waits until the row shows the region Loaded. */
fun PluginHost.download(list: RecyclerView, name: String) {
    row(list, name).findViewById<View>(com.galdetix.android.vns.plugin.R.id.download_region).performClick()
    waitFor("$name Loaded") { row(list, name).shows(com.galdetix.android.vns.plugin.R.id.remove_region) }
}
