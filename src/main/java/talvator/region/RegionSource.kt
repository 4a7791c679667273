package talvator.region

import com.ralvaza.routing.sdk.RoutingServerException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A [RegionManager] that fetches the region list from the online region server.
 */
class RegionSource : RegionManager() {

    /**
     * Cold pipeline: nothing connects until collected, and each collection opens a fresh
     * connection.
     */
    override fun regionsFlow(): Flow<List<RoutingRegion>> {
        return RegionFlow(
                JsonFlow(authenticatedConnections(URL("https://region-server.example/list"))),
                "name",
                "url",
                "updated"
        )
    }

    override fun authenticatedConnections(url: URL): Flow<HttpsURLConnection> {
        return flow {
            val connection = try {
                // A non-HTTPS URL fails this cast. Exceptions thrown downstream through emit are
                // not wrapped, since emit is outside the try.
                val urlConnection = url.openConnection() as HttpsURLConnection
                downloadService.checkResponse(urlConnection)
                urlConnection
            } catch (e: Exception) {
                throw RoutingServerException("Unexpected exception making authenticated request", e)
            }
            emit(connection)
        }
    }
}
