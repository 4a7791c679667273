/*
 * Converts each JSON array of region records into a list of RoutingRegion and emits it downstream.
 * Fields are read with the keys given at construction. Records with an empty name or URL are
 * skipped, every URL is forced to https, and a missing, empty or unparsable date becomes the
 * current time.
 */
package talvator.region

import com.galdetix.coremap.log.Log
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import org.apache.commons.lang.StringUtils
import org.json.JSONArray

class RegionFlowCollector(
    private val collector: FlowCollector<ArrayList<RoutingRegion>>,
    val nameKey: String,
    val urlKey: String,
    val dateKey: String
) : FlowCollector<JSONArray> {
        override suspend fun emit(value: JSONArray) {
        Log.d("GenericRegionManager", "Got back " + value.length() + " areas on server")

        val tempAreas = ArrayList<RoutingRegion>(value.length())

        for (i in 0 until value.length()) {
            val region = value.getJSONObject(i)
            val name = region.getString(nameKey)
            val url = region.getString(urlKey)
            //make sure the url is using https
            var secureUrl = url
            // The org.json getString calls throw if a key is absent, so this skip only catches
            // values that are present but empty.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(url)) continue
            if (!secureUrl.lowercase(
                    Locale.ROOT
                ).startsWith("https://")
            ) secureUrl = "https://${url.substringAfter("://")}"

            var install_time: Date? = null

            if (region.has(dateKey)) {
                val date = region.getString(dateKey)
                if (!StringUtils.isEmpty(date)) {
                    try {
                        install_time = DateFormats.dateFormat().parse(date)
                    } catch (e: Exception) {
                        Log.e(
                            "Failed To Parse Date For Region $name,$secureUrl,$date",
                            e.message
                        )
                    }
                }
            }
            // This default means every added region has a non-null install time.
            if (install_time == null) install_time = Date()
            tempAreas.add(RoutingRegion(name, secureUrl, install_time, null, false))
        }

        collector.emit(tempAreas)
    }
}
