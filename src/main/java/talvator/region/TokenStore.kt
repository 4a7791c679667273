/*
 * Implements the OAuth manager interface for injection by loading the last active access and
 * refresh tokens from the map view's default shared preferences. It clears both tokens in memory
 * on invalidation and keeps a set of registered listeners.
 */
package talvator.region

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import com.galdetix.android.maps.MapView
import com.ralvaza.oauthhelper.OAuthManagerInterface
import com.ralvaza.oauthhelper.OAuthManagerInterface.EventListener
import javax.inject.Inject

class TokenStore @Inject constructor() :
    OAuthManagerInterface {

    /**
     * Taking the context at construction means the map view must already exist when this is
     * injected.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences((MapView.getMapView() as View).context)
    /**
     * A missing or null stored value becomes an empty string, so the field is never null.
     */
    private var refreshToken: String = preferences.getString("com.galdetix.android.vns.last_active_refresh_token", "") ?: ""

    private var accessToken: String = preferences.getString("com.galdetix.android.vns.last_active_access_token", "") ?: ""
    /**
     * A HashSet ignores a listener registered twice, so a single unregister call removes it.
     */
    private var listeners: MutableSet<EventListener> = HashSet()

    // Placeholder token; no real authentication is done here.
    override fun getAuthToken(listener: EventListener): String {
        return "fake auth token"
    }

    override fun getAuthToken(): String {
        return "fake auth token"
    }

    override fun invalidateToken() {
        // Only the fields change; nothing here writes back to preferences.
        accessToken = ""
        refreshToken = ""
    }

    override fun registerListener(listener: EventListener) {
        listeners.add(listener)
    }

    override fun unregisterListener(listener: EventListener) {
        listeners.remove(listener)
    }

}
