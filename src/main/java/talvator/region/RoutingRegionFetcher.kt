/*
 * Fetches the routing region list from the routing service. One authenticated HTTPS request is
 * retried with token recovery, then passed through ArrayResponseFlow and RegionFlow to yield
 * regions. The same instance also supplies the UTC date parser used for update times.
 */
package talvator.region

import com.galdetix.coremap.log.Log
import java.net.URL
import java.text.SimpleDateFormat
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

class RoutingRegionFetcher : RegionManager() {
    internal val dateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun regionsFlow(): Flow<List<RoutingRegion>> {
        // First retry exchanges the access token, second re-authenticates, later failures are not retried
        val connections = authenticatedConnections(URL("${routingService.baseUrl}/files/ghz_1.0"))
            .retryWhen { _, attempt ->
                Log.d("RoutingServerRegionManager", "retry count: $attempt")
                when (attempt) {
                    0L -> try {
                        routingService.exchangeAccessToken(); true
                    } catch (e: Exception) {
                        Log.e("RoutingServerRegionManager", "unable to exchange access token", e)
                        // A failed exchange or re-authentication is logged but still returns true,
                        // so the request is retried anyway; the third failure propagates.
                        true
                    }
                    1L -> try {
                        routingService.reauthenticate(); true
                    } catch (e: Exception) {
                        Log.e("RoutingServerRegionManager", "unable to reauthenicate", e)
                        true
                    }
                    else -> false
                }
            }

        // Errors thrown while reading or parsing downstream are not retried, because retryWhen
        // only handles upstream failures.
        return RegionFlow(ArrayResponseFlow(connections, this), "name", "url", "updated", this)
    }

    /**
     * This is a cold flow: every collection, including each retry, issues a new request, and
     * checkResponse runs before emit.
     */
    override fun authenticatedConnections(url: URL): Flow<HttpsURLConnection> = flow {
        val connection = routingService.makeAuthenticatedRequest(url)
        downloadService.checkResponse(connection)
        emit(connection)
    }
}
