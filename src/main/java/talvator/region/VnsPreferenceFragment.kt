package talvator.region

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceFragment
import com.galdetix.android.vns.plugin.R

/**
 * The VNS page of the host's tools settings. Its preferences are kept in the default shared
 * preferences of the host activity, the ones VNSLifecycle listens on.
 */
class VnsPreferenceFragment(private val pluginContext: Context?) : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.vns_preferences)
        findPreference("vns_routing_server_login").setOnPreferenceClickListener {
            RefreshTokenDialog(activity, pluginContext!!, RoutingServerLoginViewModel()).show()
            true
        }
    }
}
