/*
 * Runs each route planner the plug-in registers the way the tests drive it: look it up by id,
 * build its options view for a dialog, start its task from origin to destination, wait on the
 * task, then drain the main looper so the result callback has run. The offline tests first install
 * a region by logging in, downloading its zip through an authenticated request and unzipping it
 * under GH_DIR; the private planner test needs only the login. Preferences written through
 * host.prefs change what a planner does, so each test writes them before the plan call they are
 * meant to affect.
 */
package talvator.region

import android.app.AlertDialog
import android.widget.Button
import android.widget.CheckBox
import atak.core.px
import com.galdetix.android.drawing.mapItems.DrawingCircle
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.android.routes.l
import com.galdetix.android.routes.t
import com.galdetix.android.routes.v
import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngine
import com.ralvaza.graphhop.routing.GraphHopperRoutingEngineOptions
import com.ralvaza.routing.Point
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

/** The route planners the plug-in's start registers, run as the host runs a planner, against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RoutePlannersTest {
    /** Two points of the stand-in map (stubs/server/tarnsford.osm), and one off it. */
    private val from = GeoPoint(46.2000, 11.0020)
    private val to = GeoPoint(46.2040, 11.0045)
    /**
     * Used only as an origin, so the offline test can get the start-point message rather than the
     * general no-region one.
     */
    private val nowhere = GeoPoint(47.5, 12.5)

    /**
     * Nullable because the Google test expects no planner under its id while no key is stored.
     */
    private fun planner(host: PluginHost, id: String): t? = host.activity.a(RouteMapComponent::class.java).b().b(id)

    /**
     * A new dialog on every call, never shown; the tests only read views from what the planner
     * builds for it.
     */
    private fun dialog(host: PluginHost) = AlertDialog.Builder(host.activity).create()

    /** The planner's options view for a dialog, then its task's result from origin to destination. */
    private fun plan(host: PluginHost, id: String, origin: GeoPoint, destination: GeoPoint): v? {
        val planner = planner(host, id)!!
        // Only checks that an options view comes back; it is built before the task is created.
        assertNotNull(planner.a(dialog(host)))
        // Set by the callback; it stays null if onRouteResult never runs, and assertRoute then
        // fails on it.
        var result: v? = null
        val task = planner.a(object : l.a {
            override fun onRouteProgress(task: l, progress: Double) {}
            override fun onRouteResult(task: l, routeResult: v?) { result = routeResult }
        })
        // The last argument, a list, is empty.
        task.execute(host.prefs, origin, destination, emptyList())
        // join waits for the task, and idle then runs whatever was posted to the main looper, so a
        // result delivered by a post is seen before returning.
        task.join()
        host.idle()
        return result
    }

    /**
     * The success check shared by every test that expects a route: a result, null c(), at least
     * two entries in a() and a non-empty map from b().
     */
    private fun assertRoute(result: v?) {
        assertNotNull(result)
        assertNull(result!!.c())
        assertTrue(result.a().size >= 2)
        assertTrue(result.b().isNotEmpty())
    }

    /**
     * The strings the avoidance checks search for street names.
     */
    private fun cues(result: v?) = result!!.b().values.map { it.b() }

    /**
     * Blocks until the login's deferred completes; its Boolean is ignored here.
     */
    private fun logIn() = runBlocking {
        RoutingServerLoginViewModel().login(PluginHost.USERNAME, PluginHost.PASSWORD).await()
    }

    /** Installs the region the server lists: its zip unzipped into the routing directory. */
    private fun installRegion(host: PluginHost) {
        // Login comes first because the download goes through makeAuthenticatedRequest.
        logIn()
        val service = RoutingServices.routingService
        val zip = File(PluginHost.root, "tarnsford.zip")
        service.makeAuthenticatedRequest(URL(service.baseUrl + "/files/ghz_1.0/tarnsford.zip")).inputStream
            .use { input -> zip.outputStream().use { input.copyTo(it) } }
        // Unzipped into GH_DIR/tarnsford, where the offline planner looks for region data.
        FileSystemUtils.unzip(zip, File(OfflineRoutePlanner.GH_DIR, "tarnsford"), true)
    }

    @Test
    fun offlinePlannerRoutesInsideAnInstalledRegionAndNamesAPointOutsideEvery() = PluginHost().use { host ->
        File(OfflineRoutePlanner.GH_DIR).deleteRecursively()
        // GH_DIR is wiped first, so the test starts with no installed region whatever earlier
        // tests left.
        val offline = planner(host, OfflineRoutePlanner.PLANNER_ID)!!
        assertNotNull(offline.a(dialog(host)).findViewById<Button>(PluginResources.IdResources.btn_launch_manager))
        // With no region installed, the result's c() equals the no-region message.
        assertEquals(host.activity.getString(R.string.no_region_data_message),
            plan(host, offline.f(), from, to)!!.c())

        installRegion(host)

        // After the install, the options view has the qnav launch button.
        assertNotNull(offline.a(dialog(host)).findViewById<Button>(PluginResources.IdResources.btn_launch_qnav))
        assertRoute(plan(host, offline.f(), from, to))
        // Same destination, but an origin outside every region gives the start-point message
        // instead.
        assertEquals(host.activity.getString(R.string.no_startpoint_region_data_message),
            plan(host, offline.f(), nowhere, to)!!.c())
    }

    @Test
    fun offlinePlannerAvoidsRouteAroundRegionsWhenThatPreferenceIsOn() = PluginHost().use { host ->
        installRegion(host)
        // a region over High Street, the shortest way
        val block = DrawingCircle(host.mapView, "block")
        // From (46.2000, 11.0020) and to (46.2040, 11.0045) meet midway at (46.2020, 11.00325), so
        // this 60 m circle sits on the direct way between them.
        block.centerPoint = GeoPoint(46.2020, 11.0030)
        block.radius = 60.0
        // Added to px's process-wide region list, so the finally block must remove it or later
        // tests would see it too.
        px.b().a(block)
        try {
            // With the preference still off, the planner goes along High Street despite the
            // circle.
            assertTrue(cues(plan(host, OfflineRoutePlanner.PLANNER_ID, from, to)).any { "High Street" in it })
            // Geofences avoided but not route-around regions (as a re-route asks): the region is not avoided.
            val engine = GraphHopperRoutingEngine(GraphHopperRoutingEngineOptions(
                regionDir("tarnsford"), listOf(toShape(block)!!), emptyList(), false, true))
            // The !! fails the test if toShape gives no shape for the circle.
            assertTrue(engine.calculateRoutes(Point(from.latitude, from.longitude), Point(to.latitude, to.longitude), emptyList())
                .single().points.mapNotNull { it.navigationCue }.any { "High Street" in it })
            // Switched on only after both checks above; the next plan call must now avoid High
            // Street.
            host.prefs.edit().putBoolean("com.galdetix.android.routes.routearound.avoid_route_around_regions", true).commit()
            val around = plan(host, OfflineRoutePlanner.PLANNER_ID, from, to)
            assertRoute(around)
            assertTrue(cues(around).none { "High Street" in it })
        } finally {
            // Removed from the same list px.c() returns, undoing the add above.
            px.b().c().remove(block)
        }
    }

    @Test
    fun privatePlannerRecoversFromExpiredTokens() = PluginHost().use { host ->
        logIn()
        // Both tokens are expired right after login, so neither the access token nor a refresh
        // works, yet a route must still come back.
        PluginHost.routingServer.expireAccessTokens()
        PluginHost.routingServer.expireRefreshTokens()

        assertRoute(plan(host, PrivateRoutePlanner.PLANNER_ID, from, to))
    }

    @Test
    fun googlePlannerIsRegisteredOnlyWhileAKeyIsSet() = PluginHost().use { host ->
        assertNull(planner(host, GoogleRoutePlanner.PLANNER_ID))

        // Storing a key makes the planner appear under its id.
        host.prefs.edit().putString("vns_google_api_key", PluginHost.API_KEY).commit()
        val route = plan(host, GoogleRoutePlanner.PLANNER_ID, from, to)
        assertRoute(route)
        assertTrue(cues(route).any { "High Street" in it })

        // An empty key makes it disappear again, so the lookup returns null.
        host.prefs.edit().putString("vns_google_api_key", "").commit()
        assertNull(planner(host, GoogleRoutePlanner.PLANNER_ID))
    }

    @Test
    fun googlePlannersAvoidTollsChoiceReachesTheService() =
        PluginHost(mapOf("vns_google_api_key" to PluginHost.API_KEY)).use { host ->
            val quay = GeoPoint(46.2030, 11.0120)
            // By default the route to quay crosses Toll Bridge.
            assertTrue(cues(plan(host, GoogleRoutePlanner.PLANNER_ID, from, quay)).any { "Toll Bridge" in it })

            // The box is ticked in one options view, but the next plan builds another, so the
            // choice has to outlive the view to change the route.
            planner(host, GoogleRoutePlanner.PLANNER_ID)!!.a(dialog(host))
                .findViewById<CheckBox>(PluginResources.IdResources.chk_avoid_tolls)!!.isChecked = true
            val around = plan(host, GoogleRoutePlanner.PLANNER_ID, from, quay)
            assertRoute(around)
            assertTrue(cues(around).none { "Toll Bridge" in it })
        }
}
