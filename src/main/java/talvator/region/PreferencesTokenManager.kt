/*
 * Stores routing-server access and refresh tokens in the default shared preferences of the map
 * view's context, reading absent keys as an empty string; every write uses apply, so changes are
 * saved asynchronously.
 */
package talvator.region

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View

import com.galdetix.android.maps.MapView
import com.ralvaza.routing.sdk.RoutingServerTokenManagerInterface
import javax.inject.Inject

class PreferencesTokenManager @Inject constructor(): RoutingServerTokenManagerInterface {
    /**
     * Looked up once at construction, so MapView.getMapView() must already return a View when the
     * injector builds this.
     */
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences((MapView.getMapView() as View).context)
    override fun clearAccessToken() {
        prefs.edit().remove("com.galdetix.android.vns.last_active_access_token").apply()
    }

    override fun clearTokens() {
        // Both removals share one editor, so a single apply clears them together.
        prefs.edit().remove("com.galdetix.android.vns.last_active_access_token")
            .remove("com.galdetix.android.vns.last_active_refresh_token").apply()
    }

    override fun getAccessToken(): String {
        return prefs.getString("com.galdetix.android.vns.last_active_access_token", "") ?: ""
    }

    override fun getRefreshToken(): String {
        return prefs.getString("com.galdetix.android.vns.last_active_refresh_token", "") ?: ""
    }

    override fun storeAccessToken(token: String) {
        prefs.edit().putString("com.galdetix.android.vns.last_active_access_token", token).apply()
    }

    override fun storeRefreshToken(token: String) {
        prefs.edit().putString("com.galdetix.android.vns.last_active_refresh_token", token).apply()
    }
}
