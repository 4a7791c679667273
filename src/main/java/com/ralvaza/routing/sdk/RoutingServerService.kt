/*
 * Talks to the routing server over HTTPS, getting OAuth tokens from the /oauth/token endpoint with
 * form-encoded POSTs and keeping them in the token manager. It also builds bearer-authorized
 * connections for other requests. Every connection takes its timeouts, optional socket factory and
 * host verification setting from the configuration. makeAuthenticatedRequest and
 * exchangeAccessToken use the tokens the token manager holds, which authenticate and
 * exchangeAccessToken write. Callers hand the returned connections to readJSONResponse or
 * readJSONArrayResponse, which turn 400 and 401 into AuthenticationException and other non-success
 * codes into RoutingServerException.
 */
package com.ralvaza.routing.sdk

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * Manages direct interactions with the routing server
 */
class RoutingServerService(
    private val config: RoutingServerConfigurationInterface,
    private val credentialManager: RoutingServerCredentialManagerInterface,
    private val tokenManager: RoutingServerTokenManagerInterface
) {
    /**
     * URL helpers that depend only on the configuration, so they need no instance state.
     */
    companion object {
        private fun getBaseUrl(config: RoutingServerConfigurationInterface): String {
            val base = StringBuilder("https://").append(config.hostname)
            if (config.port != 443) {
                base.append(":").append(config.port)
            }
            return base.toString()
        }

        /**
         * The base URL is the key used to look up stored credentials in reauthenticate.
         */
        private fun getSite(config: RoutingServerConfigurationInterface): String {
            return getBaseUrl(config)
        }

        /**
         * Builds the same base as getBaseUrl and appends /oauth/token; a hostname the URL
         * constructor cannot parse makes it throw MalformedURLException.
         */
        private fun getTokenUrl(config: RoutingServerConfigurationInterface): URL {
            val url = StringBuilder("https://").append(config.hostname)
            if (config.port != 443) {
                url.append(":").append(config.port)
            }
            url.append("/oauth/token")
            return URL(url.toString())
        }

        /**
         * Joins pairs as key=value separated by &, with each side encoded by URLEncoder, so the
         * pairs "a b" to "x&y" then "n" to "1" become a+b=x%26y&n=1. Pair order follows the map's
         * iteration order, and an empty map gives an empty string.
         */
        fun urlEncodeParameters(params: Map<String, String>): String {
            val encodedParams = StringBuilder()
            var first = true
            for ((key, value) in params) {
                if (!first) {
                    encodedParams.append("&")
                } else {
                    first = false
                }
                encodedParams.append(URLEncoder.encode(key, "UTF-8"))
                encodedParams.append("=")
                encodedParams.append(URLEncoder.encode(value, "UTF-8"))
            }
            return encodedParams.toString()
        }
    }

    /**
     * Sends a form-encoded POST and returns the connection with the body already written, leaving
     * the response unread for readJSONResponse.
     */
    @Throws(RoutingServerException::class)
    private fun makeUrlEncodedRequest(requestUrl: URL, parameters: Map<String, String>): HttpsURLConnection {
        val urlParameters = urlEncodeParameters(parameters)
        // Content-Length is taken from the byte array that is actually written, not from the
        // string length.
        val postData = urlParameters.toByteArray(StandardCharsets.UTF_8)
        val postDataLength = postData.size
        val conn = requestUrl.openConnection() as HttpsURLConnection
        conn.connectTimeout = config.connectionTimeoutMS
        val socketFactory = config.socketFactory
        if (socketFactory != null) {
            conn.sslSocketFactory = socketFactory
        }
        if (!config.verifyHost) {
            conn.hostnameVerifier = HostnameVerifier { _, _ -> true }
        }
        // doOutput has to be set before outputStream is requested, or the connection refuses to
        // hand one out.
        conn.doOutput = true
        conn.requestMethod = "POST"
        conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.addRequestProperty("charset", "utf-8")
        conn.addRequestProperty("Content-Length", Integer.toString(postDataLength))
        conn.useCaches = false

        try {
            // use closes the stream after writing; any failure here, connection errors included,
            // is rethrown as RoutingServerException.
            DataOutputStream(conn.outputStream).use { writer -> writer.write(postData) }
        } catch (e: Exception) {
            throw RoutingServerException("Unable to send request due to an exception: $e")
        }

        return conn
    }

    /**
     * Holds a success body that readJSONResponse has parsed as a single JSON object.
     */
    data class JSONResponse(val body: JSONObject)

    /**
     * Opens a connection that carries the current access token as a Bearer authorization header,
     * but sends nothing; the caller chooses the method and body and when to read the response.
     */
    @Throws(RoutingServerException::class, AuthenticationException::class, IOException::class)
    fun makeAuthenticatedRequest(url: URL): HttpsURLConnection {
        val conn: HttpsURLConnection
        try {
            conn = url.openConnection() as HttpsURLConnection
            conn.connectTimeout = config.connectionTimeoutMS
            conn.readTimeout = config.readTimeoutMS
            val socketFactory = config.socketFactory
            if (socketFactory != null) {
                conn.sslSocketFactory = socketFactory
            }
            if (!config.verifyHost) {
                conn.hostnameVerifier = HostnameVerifier { _, _ -> true }
            }
            // The token is read when the connection is built, so a token stored later by
            // exchangeAccessToken does not reach connections that already exist.
            conn.setRequestProperty("authorization", "Bearer " + tokenManager.accessToken)
            conn.useCaches = false
        } catch (e: Exception) {
            throw RoutingServerException("Unexpected exception making authenticated request", e)
        }

        return conn
    }

    /**
     * Reading responseCode makes the request happen if it has not already. Bodies of 200 and 201
     * responses are decoded as UTF-8 and parsed as one JSON object, so an array body makes
     * JSONObject throw.
     */
    @Throws(IOException::class, RoutingServerException::class, AuthenticationException::class)
    fun readJSONResponse(conn: HttpsURLConnection): JSONResponse {
        when (conn.responseCode) {
            200, 201 -> {
                val text = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8)).use { br -> br.readText() }
                return JSONResponse(body = JSONObject(text))
            }
            // Both 400 and 401 surface as AuthenticationException carrying the server's error body
            // text.
            400, 401 -> {
                val errorText = BufferedReader(InputStreamReader(conn.errorStream, StandardCharsets.UTF_8)).use { br -> br.readText() }
                throw AuthenticationException(errorText)
            }
            else -> throw RoutingServerException("Unexpected response: ${conn.responseCode}: ${conn.responseMessage} for ${conn.url}")
        }
    }

    /**
     * Uses the same status handling as readJSONResponse, except that a success body must be a JSON
     * array.
     */
    @Throws(IOException::class, RoutingServerException::class, AuthenticationException::class)
    fun readJSONArrayResponse(conn: HttpsURLConnection): JSONArray {
        when (conn.responseCode) {
            200, 201 -> {
                val text = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8)).use { br -> br.readText() }
                return JSONArray(text)
            }
            400, 401 -> {
                val errorText = BufferedReader(InputStreamReader(conn.errorStream, StandardCharsets.UTF_8)).use { br -> br.readText() }
                throw AuthenticationException(errorText)
            }
            else -> throw RoutingServerException("Unexpected response: ${conn.responseCode}: ${conn.responseMessage} for ${conn.url}")
        }
    }

    /**
     * Runs authenticate with the credentials the credential manager holds for this server's base
     * URL, and fails with AuthenticationException when none are stored.
     */
    @Throws(RoutingServerException::class, AuthenticationException::class)
    fun reauthenticate() {
        val creds = credentialManager.getCredentials(getSite(config))
            ?: throw AuthenticationException("Unable to re-authenticate. No stored credentials for site: ${getSite(config)}")
        authenticate(creds)
    }

    /**
     * Performs the OAuth password grant and stores both returned tokens; IOExceptions become
     * RoutingServerException, while AuthenticationException from readJSONResponse passes through.
     */
    @Throws(RoutingServerException::class)
    fun authenticate(credentials: RoutingServerCredentials) {
        // Tokens are cleared first, so a failed attempt leaves none stored rather than old ones.
        tokenManager.clearTokens()
        val tokenUrl = getTokenUrl(config)
        val parameters = HashMap<String, String>()
        parameters["grant_type"] = "password"
        parameters["client_id"] = config.clientId
        parameters["client_secret"] = config.clientSecret
        parameters["username"] = credentials.username
        parameters["password"] = credentials.password
        try {
            val conn = makeUrlEncodedRequest(tokenUrl, parameters)
            val response = readJSONResponse(conn)
            // Both tokens are read before either is stored, so a response without refresh_token
            // makes getString throw and nothing is stored.
            val accessToken = response.body.getString("access_token")
            val refreshToken = response.body.getString("refresh_token")
            tokenManager.storeAccessToken(accessToken)
            tokenManager.storeRefreshToken(refreshToken)
        } catch (e: IOException) {
            throw RoutingServerException(e)
        }
    }

    /**
     * Trades the stored refresh token for a new access token. Only the access token is cleared and
     * replaced; the refresh token stays as it was.
     */
    fun exchangeAccessToken() {
        tokenManager.clearAccessToken()
        val tokenUrl = getTokenUrl(config)
        val parameters = HashMap<String, String>()
        parameters["grant_type"] = "refresh_token"
        parameters["client_id"] = config.clientId
        parameters["client_secret"] = config.clientSecret
        parameters["refresh_token"] = tokenManager.refreshToken
        val conn = makeUrlEncodedRequest(tokenUrl, parameters)
        val response = readJSONResponse(conn)
        val accessToken = response.body.getString("access_token")
        tokenManager.storeAccessToken(accessToken)
    }

    /**
     * Exposes the same base URL that serves as the credential lookup key.
     */
    val baseUrl: String
        get() = getBaseUrl(config)
}
