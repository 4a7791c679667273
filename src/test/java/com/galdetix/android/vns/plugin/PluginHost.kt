package com.galdetix.android.vns.plugin

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.maps.MapView
import com.galdetix.android.maps.ae
import com.galdetix.coremap.filesystem.FileSystemUtils
import java.io.File
import java.nio.file.Files
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import server.DirectionsStandIn
import server.RoutingServerStandIn

/**
 * Does the host's part, as the host does it: the stand-in host activity and its map view, the
 * server stand-ins on this machine, and the plug-in built through the service controller and
 * started. The servers are started once for the whole run.
 */
class PluginHost(preferences: Map<String, Any> = emptyMap()) : AutoCloseable {
    val activity: MapActivity
    val prefs: SharedPreferences
    val controller: gov.tak.api.plugin.a
    var lifecycle: VNSLifecycle
        private set

    init {
        FileSystemUtils.setRoot(root)
        File(root, "Databases").mkdirs()
        activity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
        prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val editor = prefs.edit()
            .putString("vns_osrm_host", "127.0.0.1")
            .putString("vns_osrm_port", routingPort.toString())
            .putString("vns_google_directions_url", "http://127.0.0.1:$directionsPort")
        preferences.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()
        controller = gov.tak.api.plugin.a(activity.applicationContext)
        lifecycle = VNSLifecycle(controller)
        lifecycle.onStart()
        idle()
    }

    val mapView: MapView get() = MapView.getMapView()

    /** Runs what the plug-in posted to the main looper. */
    fun idle() = ShadowLooper.idleMainLooper()

    /** Stops the plug-in and starts it again: a new VNSLifecycle through the same service controller. */
    fun restart() {
        lifecycle.onStop()
        lifecycle = VNSLifecycle(controller)
        lifecycle.onStart()
        idle()
    }

    override fun close() {
        lifecycle.onStop()
        controller.getComponents(ae::class.java).forEach { it.onDestroy(activity, mapView) }
        idle()
        root.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        const val USERNAME = "driver"
        const val PASSWORD = "s3cret"
        const val API_KEY = "test-key"

        /** The host's file root, one for the run: the plug-in keeps directories under it in constants. */
        val root: File = Files.createTempDirectory("vns-host").toFile()
        val routingServer = RoutingServerStandIn(USERNAME, PASSWORD)
        val directions = DirectionsStandIn(API_KEY)
        val routingPort: Int by lazy { routingServer.start(0) }
        val directionsPort: Int by lazy { directions.start(0) }
    }
}
