/*
 * Turns the response of an HTTPS region request into the JSONArray under the top-level "ghz" key,
 * or throws for error statuses.
 */
@file:JvmName("RegionResponseParser")

package talvator.region

import com.ralvaza.routing.sdk.AuthenticationException
import com.ralvaza.routing.sdk.RoutingServerException
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

private const val TAG = "GenericRegionManager"

fun fetchRegions(connection: HttpsURLConnection): JSONArray {
    return connection.readRegions()
}

private fun HttpsURLConnection.readRegions(): JSONArray =
    when(responseCode) {
        // Both 200 and 201 read the whole body as one JSON object; if the "ghz" key is absent,
        // getJSONArray throws.
        HttpsURLConnection.HTTP_OK, HttpsURLConnection.HTTP_CREATED -> {
            inputStream.bufferedReader().use { it.readText() }.let { JSONObject(it) }.getJSONArray("ghz")
        }

        // For 400 and 401 the server's error body becomes the exception message.
        HttpsURLConnection.HTTP_BAD_REQUEST, HttpsURLConnection.HTTP_UNAUTHORIZED -> {
            throw AuthenticationException(errorStream.bufferedReader().use { it.readText() })
        }

        else -> throw RoutingServerException(
            "Unexpected response: $responseCode: $responseMessage for ${url}"
        )
    }
