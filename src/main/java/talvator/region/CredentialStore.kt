/*
 * Stores two string preferences per site, username and password, under keys built by key. store
 * writes both and removeCredentials deletes both, each in one edit applied in the background;
 * getCredentials reads them back with the site attached.
 */
package talvator.region

import android.content.SharedPreferences
import com.ralvaza.routing.sdk.RoutingServerCredentialManagerInterface
import com.ralvaza.routing.sdk.RoutingServerCredentials

/**
 * Keeps the routing server credentials of each site in the preferences. A site with none stored
 * gives the demo account, which marks the not-logged-in state.
 */
class CredentialStore(private val prefs: SharedPreferences) : RoutingServerCredentialManagerInterface {

    override fun getCredentials(site: String): RoutingServerCredentials {
        // Presence hinges on the username alone: without one, the demo account comes back with an
        // empty password, whatever password is stored.
        val username = prefs.getString(key(site, "username"), null)
            ?: return RoutingServerCredentials(DEMO_ACCOUNT, "", site)
        return RoutingServerCredentials(username, prefs.getString(key(site, "password"), "") ?: "", site)
    }

    fun store(credentials: RoutingServerCredentials) {
        prefs.edit().putString(key(credentials.site, "username"), credentials.username)
            .putString(key(credentials.site, "password"), credentials.password).apply()
    }

    fun removeCredentials(credentials: RoutingServerCredentials) {
        prefs.edit().remove(key(credentials.site, "username")).remove(key(credentials.site, "password")).apply()
    }

    /**
     * For site alpha and field password, the key is
     * com.galdetix.android.vns.credentials.alpha.password.
     */
    private fun key(site: String, field: String) = "com.galdetix.android.vns.credentials.$site.$field"

    companion object {
        const val DEMO_ACCOUNT = "demo_account"
    }
}
