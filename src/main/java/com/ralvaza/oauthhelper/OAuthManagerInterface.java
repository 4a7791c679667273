package com.ralvaza.oauthhelper;

/**
 * Hands out OAuth tokens and tells registered listeners about them.
 */
public interface OAuthManagerInterface {
    /**
     * Told about the manager's token events.
     */
    interface EventListener {
    }

    String getAuthToken(EventListener listener);

    String getAuthToken();

    void invalidateToken();

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);
}
