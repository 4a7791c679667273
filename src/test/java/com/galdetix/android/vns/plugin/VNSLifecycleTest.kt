/*
 * Checks the plug-in's start and stop inside PluginHost. On start it registers route planners, a
 * preferences page, a host provider listener, a drop-down component and a tool, and close removes
 * them. The tests then drive the drop-down through a tool click, the home screen's buttons,
 * broadcast actions and the back button. Three helpers serve them: one reads planner ids, one runs
 * the looper and returns the screen on top, and one broadcasts an action and idles.
 */
package com.galdetix.android.vns.plugin

import android.content.Intent
import android.widget.Button
import androidx.fragment.app.Fragment
import atak.core.ao
import com.atak.plugins.impl.AbstractPluginTool
import com.galdetix.android.dropdown.DropDownManager
import com.galdetix.android.importexport.ImportExportMapComponent
import com.galdetix.android.ipc.AtakBroadcast
import com.galdetix.android.maps.MapActivity
import com.galdetix.android.maps.ae
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.android.vns.VNSDropDownMapComponent
import com.galdetix.android.vns.VNSDropDownReceiver
import com.galdetix.android.vns.fragments.QuickNavManagerFragment
import com.galdetix.app.preferences.ToolsPreferenceFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talvator.region.BaseHostProvider
import talvator.region.MainFragment
import talvator.region.QuickNavFragment
import talvator.region.RegionManagerFragment
import talvator.region.VnsParentFragment

@RunWith(RobolectricTestRunner::class)
class VNSLifecycleTest {
    /**
     * The keys of the map reached through RouteMapComponent are the planner ids the tests compare.
     */
    private fun planners(host: PluginHost) =
        host.activity.a(RouteMapComponent::class.java).b().a().keys

    /**
     * Idles first so pending fragment transactions have run. Returns null when no
     * VnsParentFragment fills the drop-down slot, otherwise its last child fragment, taken as the
     * screen shown.
     */
    private fun shown(host: PluginHost): Fragment? {
        host.idle()
        val parent = host.activity.supportFragmentManager.findFragmentById(MapActivity.DROP_DOWN_ID)
            as VnsParentFragment? ?: return null
        return parent.childFragmentManager.fragments.lastOrNull()
    }

    /**
     * Sends the bare action with no extras and idles, so the receiver's main-looper work is done
     * before the caller checks.
     */
    private fun send(host: PluginHost, action: String) {
        AtakBroadcast.a().a(Intent(action))
        host.idle()
    }

    @Test
    fun startRegistersThePluginsPartsAndStopRemovesThem() {
        // With the API key set, three planners are expected; the next test shows two without it.
        val host = PluginHost(mapOf("vns_google_api_key" to PluginHost.API_KEY))

        assertEquals(setOf("GoogleRoutePlanner", "OSRMRoutePlanner", "GHRoutePlanner"), planners(host))
        assertTrue(ToolsPreferenceFragment.getPages().containsKey("vnsPreference"))
        assertEquals(1, ao.a().listeners.count { it is BaseHostProvider })
        assertTrue(host.controller.getComponents(ae::class.java).single() is VNSDropDownMapComponent)
        assertTrue(host.controller.getComponents(AbstractPluginTool::class.java).single() is VNSTool)

        host.close()

        assertEquals(emptySet<String>(), planners(host))
        assertTrue(ToolsPreferenceFragment.getPages().isEmpty())
        assertEquals(0, ao.a().listeners.count { it is BaseHostProvider })
        // The empty temp .ghz file must be refused once the plug-in has stopped, whereas
        // RegionFilesTest shows a real one accepted while it runs.
        assertFalse(ImportExportMapComponent.a().importFile(File.createTempFile("region", ".ghz")))
    }

    @Test
    fun withoutAnApiKeyTheGooglePlannerIsLeftOut() {
        // use closes the host even when an assertion fails, so the next test starts without a
        // running plug-in.
        PluginHost().use { host ->
            assertEquals(setOf("OSRMRoutePlanner", "GHRoutePlanner"), planners(host))
        }
    }

    @Test
    fun theToolOpensTheHomeScreenWhoseButtonsOpenTheManagers() {
        PluginHost().use { host ->
            host.controller.getComponents(AbstractPluginTool::class.java).single().onClick()

            // The tool click opens the home screen; its button ids come from PluginResources.
            val home = shown(host) as MainFragment
            home.requireView().findViewById<Button>(PluginResources.IdResources.btnRegionManager)!!.performClick()
            assertTrue(shown(host) is RegionManagerFragment)

            // ACTION_SHOW_VNS brings the home screen back, so its second button can be pressed in
            // the same drop-down.
            send(host, VNSDropDownReceiver.ACTION_SHOW_VNS)
            (shown(host) as MainFragment).requireView()
                .findViewById<Button>(PluginResources.IdResources.btnQuickNavManager)!!.performClick()
            assertTrue(shown(host) is QuickNavManagerFragment)
        }
    }

    @Test
    fun eachActionShowsOrClosesItsScreenAndBackReturnsHome() {
        PluginHost().use { host ->
            send(host, VNSDropDownReceiver.ACTION_SHOW_QUICKNAV)
            assertTrue(shown(host) is QuickNavFragment)

            // Each show action replaces the screen on top without closing the drop-down first.
            send(host, VNSDropDownReceiver.ACTION_SHOW_REGION_MANAGER)
            assertTrue(shown(host) is RegionManagerFragment)

            // Back from a manager goes to the home screen and keeps the drop-down open.
            assertTrue(DropDownManager.a().onBackButtonPressed())
            assertTrue(shown(host) is MainFragment)

            // Back on the home screen leaves it to the drop-down, which closes.
            DropDownManager.a().onBackButtonPressed()
            // Null means the parent fragment has left the drop-down slot.
            assertNull(shown(host))

            send(host, VNSDropDownReceiver.ACTION_SHOW_QUICKNAV_MANAGER)
            assertTrue(shown(host) is QuickNavManagerFragment)

            // ACTION_CLOSE_QUICKNAV closes the drop-down even though the QuickNav manager, not the
            // QuickNav list, is shown.
            send(host, VNSDropDownReceiver.ACTION_CLOSE_QUICKNAV)
            assertNull(shown(host))
        }
    }
}
