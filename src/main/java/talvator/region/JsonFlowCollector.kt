/*
 * Takes each HTTPS connection from upstream, converts it with fetchRegions, and emits the
 * resulting JSONArray to the wrapped collector.
 */
package talvator.region

import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

class JsonFlowCollector(private val collector: FlowCollector<JSONArray>) : FlowCollector<HttpsURLConnection> {
    override suspend fun emit(value: HttpsURLConnection) {
        collector.emit(fetchRegions(value))
    }
}
