package com.ralvaza.routing.sdk;

/**
 * Gives the stored credentials for a routing server site.
 */
public interface RoutingServerCredentialManagerInterface {
    RoutingServerCredentials getCredentials(String site);
}
