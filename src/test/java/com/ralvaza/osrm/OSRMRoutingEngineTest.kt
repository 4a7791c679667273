/*
 * Runs OSRMRoutingEngine through a RoutingServerService that talks to a RoutingServerStandIn over
 * TLS on 127.0.0.1. One server is started on a free port before all tests and stopped after them.
 * StandInConfig reads that port and the trusting socket factory from the companion, so both must
 * be set before any service is built. The tests check one route's turn cues, the renewal of an
 * expired access token and the refusal of a wrong password.
 */
package com.ralvaza.osrm

import com.ralvaza.routing.Point
import com.ralvaza.routing.sdk.AuthenticationException
import com.ralvaza.routing.sdk.RoutingServerConfigurationInterface
import com.ralvaza.routing.sdk.RoutingServerCredentialManagerInterface
import com.ralvaza.routing.sdk.RoutingServerCredentials
import com.ralvaza.routing.sdk.RoutingServerService
import com.ralvaza.routing.sdk.RoutingServerTokenManagerInterface
import javax.net.ssl.SSLSocketFactory
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import server.RoutingServerStandIn

/**
 * OSRMRoutingEngine over RoutingServerService against the routing server stand-in.
 */
class OSRMRoutingEngineTest {
    companion object {
        private val server = RoutingServerStandIn("driver", "s3cret")
        private var serverPort = 0
        private lateinit var trusting: SSLSocketFactory

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the server choose a free port; start returns the port it bound, which
            // StandInConfig then reports.
            serverPort = server.start(0)
            trusting = server.trustingSocketFactory()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** Reaches the stand-in on 127.0.0.1 through a socket factory that trusts its certificate. */
    private class StandInConfig : RoutingServerConfigurationInterface {
        override fun getConnectionTimeoutMS() = 5000
        override fun getReadTimeoutMS() = 5000
        override fun getClientId() = "test-client"
        override fun getClientSecret() = "test-secret"
        override fun getHostname() = "127.0.0.1"
        override fun getPort() = serverPort
        override fun getSocketFactory() = trusting
        override fun getVerifyHost() = true
    }

    /**
     * Returns the same credentials, or null, for every site, so each test decides whether the
     * service can log in again on its own.
     */
    private class StoredCredentials(private val credentials: RoutingServerCredentials?) : RoutingServerCredentialManagerInterface {
        override fun getCredentials(site: String) = credentials
    }

    /**
     * Holds in memory the tokens the service stores, so a test can read the access token before
     * and after a call.
     */
    private class Tokens : RoutingServerTokenManagerInterface {
        private var access = ""
        private var refresh = ""
        override fun getAccessToken() = access
        override fun getRefreshToken() = refresh
        override fun storeAccessToken(token: String) { access = token }
        override fun storeRefreshToken(token: String) { refresh = token }
        override fun clearAccessToken() { access = "" }
        override fun clearTokens() { access = ""; refresh = "" }
    }

    private val login = RoutingServerCredentials("driver", "s3cret", "")
    private val from = Point(46.2000, 11.0020)
    private val to = Point(46.2040, 11.0045)

    /**
     * single() fails unless exactly one route comes back; points without a navigation cue are
     * dropped, leaving the turn instructions in route order.
     */
    private fun cues(engine: OSRMRoutingEngine) =
        engine.calculateRoutes(from, to).single().points.mapNotNull { it.navigationCue }

    @Test
    fun routeHasTheServersTurnCues() {
        val service = RoutingServerService(StandInConfig(), StoredCredentials(login), Tokens())
        // Puts access and refresh tokens into Tokens before the engine's first request.
        service.authenticate(login)

        val engine = OSRMRoutingEngine(OSRMRoutingEngineOptions(service))
        val cues = cues(engine)

        assertEquals(listOf("Depart to the  onto Mill Street", "Turn left onto High Street",
            "Turn right onto Church Street", "Arrive at destination"), cues)
        // No waypoint list (null): the route goes straight from origin to destination.
        assertEquals(cues, engine.calculateRoutes(from, to, null).single().points.mapNotNull { it.navigationCue })
    }

    @Test
    fun expiredAccessTokenIsExchangedForANewOne() {
        val tokens = Tokens()
        // no stored credentials: only the token exchange can get the route through
        val service = RoutingServerService(StandInConfig(), StoredCredentials(null), tokens)
        service.authenticate(login)
        // Kept to compare with the token Tokens holds after the route call.
        val expired = tokens.accessToken
        // The server now treats the issued access tokens as expired. With no stored credentials,
        // only the refresh token can get a new one.
        server.expireAccessTokens()

        val cues = cues(OSRMRoutingEngine(OSRMRoutingEngineOptions(service)))

        assertEquals("Turn left onto High Street", cues[1])
        // The route call went through and stored a different access token.
        assertNotEquals(expired, tokens.accessToken)
    }

    @Test(expected = AuthenticationException::class)
    fun wrongPasswordIsRefused() {
        val service = RoutingServerService(StandInConfig(), StoredCredentials(null), Tokens())
        // Only the password differs from login; the test passes only if authenticate throws
        // AuthenticationException.
        service.authenticate(RoutingServerCredentials("driver", "wrong", ""))
    }
}
