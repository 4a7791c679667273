package com.galdetix.android.vns.plugin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.routes.f
import com.galdetix.android.routes.q
import com.galdetix.coremap.maps.coords.GeoPoint
import com.galdetix.coremap.maps.coords.GeoPointMetaData
import talvator.region.VnsParentFragment

/**
 * Drives the plug-in as the host does while navigating: a route in the "Route" group, the host's
 * navigator started on it, and position reports that move the self marker and reach the
 * navigator. Re-routing goes through the Google engine (the directions stand-in).
 */
class Navigation(reroute: Boolean = true) : AutoCloseable {
    val host = PluginHost(
        mapOf(
            "vns_google_api_key" to PluginHost.API_KEY,
            "com.galdetix.android.routes.nav.RerouteDialog.is_reroute_active" to reroute,
            "com.galdetix.android.routes.nav.RerouteDialog.active_reroute_engine" to "GoogleRoutePlanner"
        )
    )
    val routeGroup = host.mapView.rootGroup.c("Route")!!
    val startedRoutes = mutableListOf<String>()
    private val startNav = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            startedRoutes.add(intent.getStringExtra("routeUID")!!)
        }
    }

    init {
        AtakBroadcast.a().a(startNav, AtakBroadcast.DocumentedIntentFilter("com.galdetix.android.maps.START_NAV"))
    }

    /** Starts navigating Station Road north, from where the self marker stands. */
    fun start(): f {
        val route = f(host.mapView, "Station Road", Color.BLUE, "CP", "station-road")
        route.addPoint(GeoPointMetaData(GeoPoint(46.2000, 11.0000)))
        route.addPoint(GeoPointMetaData(GeoPoint(46.2040, 11.0000)))
        routeGroup.d(route)
        moveTo(46.2000, 11.0000, 0.0)
        q.f().startNavigation(route)
        host.idle()
        Thread.sleep(100) // the listener's collectors start on background threads
        return route
    }

    /** A position report: the self marker moves and the navigator follows. */
    fun moveTo(lat: Double, lon: Double, speed: Double) {
        val point = GeoPointMetaData(GeoPoint(lat, lon))
        host.mapView.selfMarker.setTrack(point, 0.0, speed)
        q.f().e()?.updateLocation(point.get())
    }

    fun reroutes(): List<f> = routeGroup.items.filterIsInstance<f>().filter { it.title.startsWith("Re-route of") }

    fun spoken(): List<String?> =
        AtakBroadcast.a().systemBroadcasts.filter { it.action == "com.galdetix.android.speak" }.map { it.getStringExtra("text") }

    /** The screen shown in the drop-down, or null. */
    fun shown(): Fragment? {
        host.idle()
        val parent = host.activity.supportFragmentManager.findFragmentById(MapActivity.DROP_DOWN_ID)
            as VnsParentFragment? ?: return null
        return parent.childFragmentManager.fragments.lastOrNull()
    }

    fun send(action: String) {
        AtakBroadcast.a().a(Intent(action))
        host.idle()
    }

    /** Runs the main looper (clock included) until the value is there. */
    fun <T> waitFor(value: () -> T?): T {
        repeat(250) {
            host.idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    override fun close() {
        q.f().stopNavigation()
        AtakBroadcast.a().a(startNav)
        host.close()
    }
}
