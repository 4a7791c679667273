package com.ralvaza.routing.sdk;

import javax.net.ssl.SSLSocketFactory;

/**
 * Where and how RoutingServerService reaches the routing server.
 */
public interface RoutingServerConfigurationInterface {
    int getConnectionTimeoutMS();

    int getReadTimeoutMS();

    String getClientId();

    String getClientSecret();

    String getHostname();

    int getPort();

    /**
     * @return the factory for the server's TLS connections, or null for the default one
     */
    SSLSocketFactory getSocketFactory();

    boolean getVerifyHost();
}
