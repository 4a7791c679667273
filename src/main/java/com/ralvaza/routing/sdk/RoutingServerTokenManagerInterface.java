package com.ralvaza.routing.sdk;

/**
 * Keeps the access and refresh tokens of the routing server.
 */
public interface RoutingServerTokenManagerInterface {
    String getAccessToken();

    String getRefreshToken();

    void storeAccessToken(String token);

    void storeRefreshToken(String token);

    void clearAccessToken();

    void clearTokens();
}
