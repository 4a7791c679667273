/*
 * RegionFlow.collect wraps the downstream collector in a per-array parser and hands it to the
 * upstream flow. The fetcher is needed only for its dateFormat. Nothing is read until collect is
 * called, and each upstream array produces exactly one emitted list.
 */
package talvator.region

import com.galdetix.coremap.log.Log
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.apache.commons.lang.StringUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Emits one list of RoutingRegion for each JSON array from upstream. The field names come from the
 * caller rather than being fixed.
 * The three keys name the JSON fields read for each entry. The date field may be absent.
 * Without a fetcher, RegionFlowCollector reads the entries.
 */
class RegionFlow(
    private val flow: Flow<JSONArray>,
    private val nameKey: String,
    private val urlKey: String,
    private val updatedKey: String,
    private val fetcher: RoutingRegionFetcher? = null,
) : Flow<ArrayList<RoutingRegion>> {
    class RegionParsingCollector(
        private val collector: FlowCollector<ArrayList<RoutingRegion>>,
        private val nameKey: String,
        private val urlKey: String,
        private val updatedKey: String,
        private val fetcher: RoutingRegionFetcher,
    ) : FlowCollector<JSONArray> {
        /**
         * Entries are read in array order. getString and getJSONObject throw JSONException for a
         * missing name or url, or for a non-object element, which ends the collection rather than
         * skipping the entry. An empty array emits an empty list.
         */
        override suspend fun emit(value: JSONArray) {
            Log.d("RoutingServerRegionManager", "Got back ${value.length()} areas on server")
            collector.emit(
                ArrayList<RoutingRegion>(value.length()).apply {
                    for (i in 0 until value.length()) {
                        val region: JSONObject = value.getJSONObject(i)
                        val name = region.getString(nameKey)
                        val url = region.getString(urlKey)
                        // The update time is null in three cases: the key is absent, its value is
                        // empty, or parsing fails; only the last case is logged.
                        val updated: Date? = if (region.has(updatedKey)) {
                            val updatedString = region.getString(updatedKey)
                            if (StringUtils.isEmpty(updatedString)) {
                                null
                            } else {
                                try {
                                    // dateFormat is a getter that builds a new formatter on every
                                    // read, so each entry gets its own.
                                    fetcher.dateFormat.parse(updatedString)
                                } catch (e: Exception) {
                                    Log.e("Failed To Parse Date For Region $name,$url,$updatedString", e.message)
                                    null
                                }
                            }
                        } else {
                            null
                        }
                        add(RoutingRegion(name, url, updated, null, false))
                    }
                })
        }
    }

    override suspend fun collect(collector: FlowCollector<ArrayList<RoutingRegion>>) {
        if (fetcher == null) return flow.collect(RegionFlowCollector(collector, nameKey, urlKey, updatedKey))
        flow.collect(
            RegionParsingCollector(
                collector,
                nameKey,
                urlKey,
                updatedKey,
                fetcher
            )
        )
    }
}
