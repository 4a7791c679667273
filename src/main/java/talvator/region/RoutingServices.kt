/*
 * Holds the process-wide routing objects. The config and credential store read the default
 * preferences of MapView.getMapView()'s context, so a map view must exist when this object is
 * first accessed; the routing service combines them with the token manager.
 */
package talvator.region

import android.preference.PreferenceManager
import com.galdetix.android.maps.MapView
import com.ralvaza.routing.sdk.RoutingServerService

internal object RoutingServices {
    lateinit var injector: VnsInjector
    val osrmConfig = OsrmServerConfig(PreferenceManager.getDefaultSharedPreferences(MapView.getMapView().context))
    val tokenManager = PreferencesTokenManager()
    val credentialStore = CredentialStore(PreferenceManager.getDefaultSharedPreferences(MapView.getMapView().context))
    internal val routingService = RoutingServerService(osrmConfig, credentialStore, tokenManager)

    const val CONNECT_TIMEOUT_MS = 10000
    const val READ_TIMEOUT_MS = 10000

    /**
     * Stays null until a session is assigned; OfflineRoutePlanner needs it to be non-null whenever
     * it creates a task.
     */
    var currentSession: RegionSession? = null
}
