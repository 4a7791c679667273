/*
 * Turns a flow of HTTPS connections into a flow of JSON arrays by wrapping each downstream
 * collector in JsonFlowCollector.
 */
package talvator.region

import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

class JsonFlow(private val source: Flow<HttpsURLConnection>) : Flow<JSONArray> {
    override suspend fun collect(collector: FlowCollector<JSONArray>) {
        source.collect(JsonFlowCollector(collector))
    }
}
