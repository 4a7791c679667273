package talvator.region

import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.android.routes.l
import com.galdetix.android.routes.t
import com.galdetix.android.routes.v
import com.galdetix.android.vns.plugin.PluginHost.Companion.directionsPort
import com.galdetix.android.vns.plugin.PluginHost.Companion.routingPort
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.maps.coords.GeoPoint
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/**
 * Shared setup of the planner tests: the host activity and map view, the plug-in's injector, the
 * planners registered as VNSLifecycle.initDirectionsProviders does, and a planner run as the host
 * runs one.
 */
class PlannerTestHost {
    val activity: MapActivity = Robolectric.buildActivity(MapActivity::class.java).setup().get()
    val mapView = com.galdetix.android.maps.MapView.getMapView()
    val prefs = PreferenceManager.getDefaultSharedPreferences(mapView.context)!!
    val manager = activity.a(RouteMapComponent::class.java).b()

    init {
        prefs.edit().putString("vns_osrm_host", "127.0.0.1").putString("vns_osrm_port", routingPort.toString())
            .putString(GoogleRoutingEngine.SERVICE_URL_KEY, "http://127.0.0.1:$directionsPort").commit()
        RoutingServices.injector = VnsComponent.builder().module(PluginServices(mapView.context, activity)).build()
        RoutingServices.currentSession = RegionRepository()
    }

    /** Registers the planners as VNSLifecycle.initDirectionsProviders does. */
    fun registerPlanners(): GoogleRoutePlanner {
        val google = GoogleRoutePlanner(mapView, activity)
        if (!FileSystemUtils.isEmpty(prefs.getString("vns_google_api_key", ""))) manager.a(google.getId(), google)
        val private = PrivateRoutePlanner(mapView, activity)
        manager.a(private.getId(), private)
        val offline = OfflineRoutePlanner()
        offline.mapView = mapView
        offline.pluginContext = activity
        manager.a(offline.getId(), offline)
        return google
    }

    /** The planner's options view for a dialog, then its task's result from origin to destination. */
    fun plan(plannerId: String, origin: GeoPoint, destination: GeoPoint): v? {
        val planner: t = manager.b(plannerId)
        assertNotNull(planner.a(AlertDialog.Builder(activity).create()))
        var result: v? = null
        val task = planner.a(object : l.a {
            override fun onRouteProgress(task: l, progress: Double) {}
            override fun onRouteResult(task: l, routeResult: v?) { result = routeResult }
        })
        task.execute(prefs, origin, destination, emptyList())
        task.join()
        shadowOf(Looper.getMainLooper()).idle()
        return result
    }

    /**
     * Once per run, as RoutingServices and OfflineRoutePlanner's directories are made once per JVM:
     * the host's file root. The server stand-ins are PluginHost's.
     */
    companion object {
        init {
            FileSystemUtils.setRoot(Files.createTempDirectory("host-root").toFile())
        }

        /** Two points on the stand-in map (stubs/server/tarnsford.osm), and one off it. */
        val FROM = GeoPoint(46.2000, 11.0020)
        val TO = GeoPoint(46.2040, 11.0045)
        val NOWHERE = GeoPoint(47.5, 12.5)
    }
}
