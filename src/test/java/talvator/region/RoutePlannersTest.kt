package talvator.region

import android.app.AlertDialog
import android.widget.Button
import android.widget.CheckBox
import atak.core.px
import com.galdetix.android.drawing.mapItems.DrawingCircle
import com.galdetix.android.routes.v
import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.android.vns.plugin.PluginResources
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.filesystem.FileSystemUtils
import com.galdetix.coremap.maps.coords.GeoPoint
import com.ralvaza.routing.sdk.RoutingServerCredentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talvator.region.PlannerTestHost.Companion.FROM
import talvator.region.PlannerTestHost.Companion.NOWHERE
import talvator.region.PlannerTestHost.Companion.TO
import java.io.File
import java.net.URL

/** The three route planners, registered and run as the host does, against the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RoutePlannersTest {
    private val host = PlannerTestHost()

    private fun assertRoute(result: v?) {
        assertNotNull(result)
        assertNull(result!!.c())
        assertTrue(result.a().size >= 2)
        assertTrue(result.b().isNotEmpty())
    }

    /** Logs in to the routing server stand-in as the login view model does. */
    private fun logIn() {
        val credentials = RoutingServerCredentials(PluginHost.USERNAME, PluginHost.PASSWORD, RoutingServices.routingService.baseUrl)
        RoutingServices.routingService.authenticate(credentials)
        RoutingServices.prefsConfig.store(credentials)
    }

    /** Installs the region the server lists: its zip unzipped into the routing directory. */
    private fun installRegion() {
        logIn()
        val zip = File.createTempFile("tarnsford", ".zip")
        val service = RoutingServices.routingService
        service.makeAuthenticatedRequest(URL(service.baseUrl + "/files/ghz_1.0/tarnsford.zip")).inputStream
            .use { input -> zip.outputStream().use { input.copyTo(it) } }
        FileSystemUtils.unzip(zip, File(OfflineRoutePlanner.GH_DIR, "tarnsford"), true)
    }

    private fun cues(result: v?) = result!!.b().values.map { it.b() }

    @Test
    fun offlinePlannerRoutesInsideAnInstalledRegionAndNamesAPointOutsideEvery() {
        File(OfflineRoutePlanner.GH_DIR).deleteRecursively()
        host.registerPlanners()
        val dialog = AlertDialog.Builder(host.activity).create()
        val offline = host.manager.b(OfflineRoutePlanner.PROVIDER_NAME)
        assertNotNull(offline.a(dialog).findViewById<Button>(PluginResources.IdResources.btn_launch_manager))
        assertEquals(host.activity.getString(R.string.no_region_data_message), host.plan(offline.f(), FROM, TO)!!.c())

        installRegion()

        assertNotNull(offline.a(dialog).findViewById<Button>(PluginResources.IdResources.btn_launch_qnav))
        assertRoute(host.plan(offline.f(), FROM, TO))
        assertEquals(host.activity.getString(R.string.no_startpoint_region_data_message),
            host.plan(offline.f(), NOWHERE, TO)!!.c())
    }

    @Test
    fun offlinePlannerAvoidsRouteAroundRegionsWhenThatPreferenceIsOn() {
        installRegion()
        host.registerPlanners()
        // a region over High Street, the shortest way
        val block = DrawingCircle(host.mapView, "block")
        block.centerPoint = GeoPoint(46.2020, 11.0030)
        block.radius = 60.0
        px.b().a(block)
        try {
            assertTrue(cues(host.plan(OfflineRoutePlanner.PROVIDER_NAME, FROM, TO)).any { "High Street" in it })
            host.prefs.edit().putBoolean("com.galdetix.android.routes.routearound.avoid_route_around_regions", true).commit()
            val around = host.plan(OfflineRoutePlanner.PROVIDER_NAME, FROM, TO)
            assertRoute(around)
            assertTrue(cues(around).none { "High Street" in it })
        } finally {
            px.b().c().remove(block)
        }
    }

    @Test
    fun privatePlannerRecoversFromExpiredTokens() {
        logIn()
        host.registerPlanners()
        PluginHost.routingServer.expireAccessTokens()
        PluginHost.routingServer.expireRefreshTokens()

        assertRoute(host.plan(PrivateRoutePlanner.PLANNER_NAME, FROM, TO))
    }

    @Test
    fun googlePlannerIsRegisteredOnlyWhileAKeyIsSet() {
        val google = host.registerPlanners()
        assertNull(host.manager.b(GoogleRoutePlanner.PLANNER_ID))

        // what VNSLifecycle.onSharedPreferenceChanged does for the key
        host.prefs.edit().putString("vns_google_api_key", PluginHost.API_KEY).commit()
        host.manager.a(google.getId(), google)
        val route = host.plan(GoogleRoutePlanner.PLANNER_ID, FROM, TO)
        assertRoute(route)
        assertTrue(cues(route).any { "High Street" in it })

        host.prefs.edit().putString("vns_google_api_key", "").commit()
        host.manager.a(google.getId())
        assertNull(host.manager.b(GoogleRoutePlanner.PLANNER_ID))
    }

    @Test
    fun googlePlannersAvoidTollsChoiceReachesTheService() {
        host.prefs.edit().putString("vns_google_api_key", PluginHost.API_KEY).commit()
        val google = host.registerPlanners()
        val quay = GeoPoint(46.2030, 11.0120)
        assertTrue(cues(host.plan(google.f(), FROM, quay)).any { "Toll Bridge" in it })

        google.a(AlertDialog.Builder(host.activity).create())
            .findViewById<CheckBox>(PluginResources.IdResources.chk_avoid_tolls)!!.isChecked = true
        val around = host.plan(google.f(), FROM, quay)
        assertRoute(around)
        assertTrue(cues(around).none { "Toll Bridge" in it })
    }
}
