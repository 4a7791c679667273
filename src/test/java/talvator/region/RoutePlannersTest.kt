package talvator.region

import com.galdetix.android.routes.v
import com.galdetix.android.vns.plugin.R
import com.galdetix.coremap.filesystem.FileSystemUtils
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
        val credentials = RoutingServerCredentials("driver", "s3cret", RoutingServices.routingService.baseUrl)
        RoutingServices.routingService.authenticate(credentials)
        RoutingServices.prefsConfig.store(credentials)
    }

    @Test
    fun offlinePlannerRoutesInsideAnInstalledRegionAndNamesAPointOutsideEvery() {
        logIn()
        // the region the server lists, unzipped into the routing directory
        val zip = File.createTempFile("tarnsford", ".zip")
        val service = RoutingServices.routingService
        service.makeAuthenticatedRequest(URL(service.baseUrl + "/files/ghz_1.0/tarnsford.zip")).inputStream
            .use { input -> zip.outputStream().use { input.copyTo(it) } }
        FileSystemUtils.unzip(zip, File(OfflineRoutePlanner.GH_DIR, "tarnsford"), true)
        host.registerPlanners()

        assertRoute(host.plan(OfflineRoutePlanner.PROVIDER_NAME, FROM, TO))
        assertEquals(host.activity.getString(R.string.no_startpoint_region_data_message),
            host.plan(OfflineRoutePlanner.PROVIDER_NAME, NOWHERE, TO)!!.c())
    }

    @Test
    fun privatePlannerRecoversFromExpiredTokens() {
        logIn()
        host.registerPlanners()
        PlannerTestHost.routingServer.expireAccessTokens()
        PlannerTestHost.routingServer.expireRefreshTokens()

        assertRoute(host.plan(PrivateRoutePlanner.PLANNER_NAME, FROM, TO))
    }

    @Test
    fun googlePlannerIsRegisteredOnlyWhileAKeyIsSet() {
        val google = host.registerPlanners()
        assertNull(host.manager.b(GoogleRoutePlanner.PLANNER_ID))

        // what VNSLifecycle.onSharedPreferenceChanged does for the key
        host.prefs.edit().putString("vns_google_api_key", "test-key").commit()
        host.manager.a(google.getId(), google)
        assertRoute(host.plan(GoogleRoutePlanner.PLANNER_ID, FROM, TO))

        host.prefs.edit().putString("vns_google_api_key", "").commit()
        host.manager.a(google.getId())
        assertNull(host.manager.b(GoogleRoutePlanner.PLANNER_ID))
    }
}
