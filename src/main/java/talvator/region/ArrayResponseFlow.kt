/*
 * Turns a flow of HTTPS connections into a flow of JSON arrays, reading each connection through
 * the fetcher's routingService as it arrives.
 */
package talvator.region

import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

class ArrayResponseFlow(
    private val flow: Flow<HttpsURLConnection>,
    private val fetcher: RoutingRegionFetcher,
) : Flow<JSONArray> {
    class ArrayResponseCollector(
        private val collector: FlowCollector<JSONArray>,
        private val fetcher: RoutingRegionFetcher,
    ) : FlowCollector<HttpsURLConnection> {
        override suspend fun emit(value: HttpsURLConnection) {
            // One array is read per connection, and only when upstream emits; an exception from
            // the read propagates to whoever is collecting.
            collector.emit(fetcher.routingService.readJSONArrayResponse(value))
        }
    }

    override suspend fun collect(collector: FlowCollector<JSONArray>) {
        flow.collect(ArrayResponseCollector(collector, fetcher))
    }
}
