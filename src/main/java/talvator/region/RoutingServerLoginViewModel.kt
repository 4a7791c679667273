package talvator.region

import com.galdetix.coremap.log.Log
import com.ralvaza.routing.sdk.AuthenticationException
import com.ralvaza.routing.sdk.RoutingServerCredentials
import com.ralvaza.routing.sdk.RoutingServerService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

private const val tag = "RoutingServerLoginViewModel"

/**
 * View model for login
 */
class RoutingServerLoginViewModel @Inject constructor() {

    val tokenStore = RoutingServices.tokenManager

    val credentialStore = RoutingServices.credentialStore

    val service: RoutingServerService = RoutingServices.routingService

    val scope = CoroutineScope(Dispatchers.Default)


    val isCustomUser: Boolean get() {
        // Any username other than "demo_account" counts as a custom user.
        return credentialStore.getCredentials(service.baseUrl).username != CredentialStore.DEMO_ACCOUNT
    }

    val username: String get() {
        return credentialStore.getCredentials(service.baseUrl).username
    }


    /**
     * Authenticate server, caller must handle sync to UI thread as needed
     */
    fun login(username: String, password: String): CompletableDeferred<Boolean> {
        // The work runs on the caller's thread, so the returned deferred is already completed. It
        // never completes with false; every failure completes it exceptionally.
        return CompletableDeferred<Boolean>().also { deferred ->
            val baseUrl = service.baseUrl
            // Add missing credentials from cache
            val credentials = if (username.isNotBlank() && password.isNotBlank()) {
                RoutingServerCredentials(username, password, baseUrl)
            } else {
                credentialStore.getCredentials(baseUrl)
            }
            // Stored credentials and tokens for this server are removed before authenticating,
            // after the cache is read. Credentials are written back only after authentication
            // succeeds.
            clearCredentials()
            try {
                service.authenticate(credentials)
                credentialStore.store(credentials)
                deferred.complete(true)
            } catch (e: AuthenticationException) {
                Log.e(tag, "Failed authentication for user ${credentials.username} to $baseUrl", e)
                deferred.completeExceptionally(e)
            } catch (e: Exception) {
                Log.e(tag, "Problem while attempting to authenticate", e)
                deferred.completeExceptionally(e)
            }
        }

    }

    /**
     * Clear hard stored credentials
     * Clear tokens
     */
    fun clearCredentials() {
        // Looks up the entry for the current base URL, so only that server's stored credentials
        // are removed.
        val credentials = credentialStore.getCredentials(service.baseUrl)
        credentialStore.removeCredentials(credentials)
        tokenStore.clearTokens()
    }

}
