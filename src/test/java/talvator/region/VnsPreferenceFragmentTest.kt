/*
 * Shows the plug-in's preferences page in the host activity, then checks its entries: the keys it
 * must contain, the Google key and region-outline switches whose changes must reach the route
 * planners and the map overlays, and the routing-server login dialog. The login test types into
 * the dialog's views, clicks, and waits for the toast each click ends with. It then reads token
 * and credentials through a separate RoutingServerLoginViewModel, so the stored state is checked
 * apart from the dialog.
 */
package talvator.region

import android.app.AlertDialog
import android.preference.CheckBoxPreference
import android.preference.EditTextPreference
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.galdetix.android.routes.RouteMapComponent
import com.galdetix.android.vns.plugin.PluginHost
import com.galdetix.android.vns.plugin.R
import com.galdetix.android.vns.plugin.VNSLifecycle
import com.galdetix.app.preferences.ToolsPreferenceFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The preferences page the start registers, and the routing-server login it opens. */
@RunWith(RobolectricTestRunner::class)
class VnsPreferenceFragmentTest {
    /** Shows the page the start registered, as the host's settings do. */
    private fun page(host: PluginHost): VnsPreferenceFragment {
        // getValue throws if nothing is registered under vnsPreference, so a missing registration
        // fails here.
        val page = ToolsPreferenceFragment.getPages().getValue("vnsPreference").fragment as VnsPreferenceFragment
        // commitNow attaches the page at once, so its preferences can be found as soon as this
        // returns.
        host.activity.fragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    private fun openLogin(page: VnsPreferenceFragment): AlertDialog {
        val entry = page.findPreference("vns_routing_server_login")
        // Runs the entry's click listener directly; the dialog it opens is then the latest one
        // Robolectric recorded.
        entry.onPreferenceClickListener.onPreferenceClick(entry)
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** Logs in through the dialog and gives the toast that answers. */
    private fun logIn(host: PluginHost, dialog: AlertDialog, password: String): String {
        dialog.requireViewById<EditText>(R.id.username).setText(PluginHost.USERNAME)
        dialog.requireViewById<EditText>(R.id.password).setText(password)
        // Counted before the click so the wait below ends on the first new toast, not an earlier
        // one.
        val toasts = ShadowToast.shownToastCount()
        dialog.requireViewById<Button>(R.id.btn_login).performClick()
        // Polls for up to 20 seconds, idling the main looper every 20 ms so the login's answer can
        // post its toast; on timeout the latest earlier toast is returned, and the caller's check
        // fails.
        val end = System.currentTimeMillis() + 20_000
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            host.idle()
        }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun thePageShowsItsKeysAndItsChangesReachTheLifecycle() {
        PluginHost().use { host ->
            val page = page(host)
            // Each key is also the assertion message, so a failure names the missing preference.
            listOf(
                "vns_google_api_key", "vns_osrm_host", "vns_osrm_port", "vns_hostname_verification",
                "vns_routing_server_login", "vns_show_region_outlines", "vns_show_stopped_timer",
            ).forEach { assertNotNull(it, page.findPreference(it)) }

            (page.findPreference("vns_google_api_key") as EditTextPreference).text = PluginHost.API_KEY
            // Setting the text stores the key; idle lets the listeners run before the planners are
            // checked.
            host.idle()

            val planners = host.activity.a(RouteMapComponent::class.java).b().a().keys
            // Once a key is stored, the Google planner is registered.
            assertTrue("GoogleRoutePlanner" in planners)

            (page.findPreference("vns_show_region_outlines") as CheckBoxPreference).isChecked = true
            host.idle()
            // With outlines on, an overlay titled OFFLINE_REGION_TITLE must be found.
            assertNotNull(host.mapView.getMapOverlayManager().a(VNSLifecycle.OFFLINE_REGION_TITLE))
        }
    }

    @Test
    fun loginStoresTokenAndCredentialsAWrongPasswordFailsAndLogoutClears() {
        PluginHost().use { host ->
            val page = page(host)
            val dialog = openLogin(page)
            val password = dialog.requireViewById<EditText>(R.id.password)
            dialog.requireViewById<CheckBox>(R.id.show_password).performClick()
            // The show-password box switches the field to the visible-password input type.
            assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)

            val login = RoutingServerLoginViewModel()
            // A wrong password gets a toast starting "Login failed", stores no access token and
            // leaves isCustomUser false.
            assertTrue(logIn(host, dialog, "wrong").startsWith("Login failed"))
            assertEquals("", login.tokenStore.accessToken)
            assertFalse(login.isCustomUser)

            // The right password gets "Logged in!", a non-empty access token and the stored
            // username.
            assertEquals("Logged in!", logIn(host, dialog, PluginHost.PASSWORD))
            assertNotEquals("", login.tokenStore.accessToken)
            assertEquals(PluginHost.USERNAME, login.username)
            // A blank password logs in again with the stored credentials, which stay stored.
            assertTrue(runBlocking { login.login(PluginHost.USERNAME, "").await() })
            assertEquals(PluginHost.USERNAME, login.username)

            // Opened again, the dialog shows the stored user; logging out clears token and user.
            val again = openLogin(page)
            assertEquals(PluginHost.USERNAME, again.requireViewById<EditText>(R.id.username).text.toString())
            // Logout is clicked on the reopened dialog; afterwards the refresh token is empty and
            // the login button is visible again.
            again.requireViewById<Button>(R.id.btn_logout).performClick()
            assertEquals("", login.tokenStore.refreshToken)
            assertFalse(login.isCustomUser)
            assertEquals(View.VISIBLE, again.requireViewById<Button>(R.id.btn_login).visibility)
        }
    }
}
