package talvator.region

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray

/**
 * The three keys name the JSON fields read for each entry. The date field may be absent.
 */
class RegionFlow(
    private val source: Flow<JSONArray>,
    val nameKey: String,
    val urlKey: String,
    val dateKey: String
) : Flow<ArrayList<Region2>> {
    override suspend fun collect(collector: FlowCollector<ArrayList<Region2>>) {
        source.collect(RegionFlowCollector(collector, nameKey, urlKey, dateKey))
    }
}
