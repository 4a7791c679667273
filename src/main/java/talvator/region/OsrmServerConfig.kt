/*
 * Supplies the routing server connection settings. Timeouts come from RoutingServices constants.
 * Host, port and the hostname-verification flag are read from the given preferences on every call,
 * and a new socket factory is built on each request.
 */
package talvator.region

import android.content.SharedPreferences
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * Manage the configuration of the OSRM server to be used by RoutingServerService.
 */
internal class OsrmServerConfig  constructor(val prefs: SharedPreferences) : com.ralvaza.routing.sdk.RoutingServerConfigurationInterface {

    override fun getConnectionTimeoutMS(): Int {
        return RoutingServices.CONNECT_TIMEOUT_MS
    }

    override fun getReadTimeoutMS(): Int {
        return RoutingServices.READ_TIMEOUT_MS
    }

    override fun getClientId(): String {
        return "CLIENT_ID_PLACEHOLDER"
    }

    override fun getClientSecret(): String {
        return "CLIENT_SECRET_PLACEHOLDER"
    }

    override fun getHostname(): String {
        // An unset host, or a stored null, yields the empty string.
        return prefs.getString("vns_osrm_host", "") ?: ""
    }

    override fun getPort(): Int {
        // A missing port defaults to "443", and text such as "abc" also falls back to 443; a
        // number out of port range, such as "70000", parses and is returned unchanged.
        val portString = prefs.getString("vns_osrm_port", "443") ?: "443"
        return try {
            Integer.parseInt(portString)
        } catch (e: NumberFormatException) {
            443
        }
    }

    override fun getSocketFactory(): SSLSocketFactory? {
            val sc: SSLContext = SSLContext.getInstance("SSL")
            sc.init(null, arrayOf<TrustManager>( com.galdetix.net.l.b), null)
            return sc.socketFactory
    }

    override fun getVerifyHost(): Boolean {
        // Defaults to true when the preference is unset.
        return prefs.getBoolean("vns_hostname_verification", true)
    }
}
