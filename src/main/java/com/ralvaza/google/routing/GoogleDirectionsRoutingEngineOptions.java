/*
 * A mutable holder with no logic: each setter stores its value as given, and the paired getter
 * returns it. The three avoid flags start false, and the key starts null.
 */
package com.ralvaza.google.routing;

import com.ralvaza.routing.RouteEngineOptionsInterface;

/**
 * Options of a directions request: what the route avoids, and the API key it is sent with.
 */
public class GoogleDirectionsRoutingEngineOptions implements RouteEngineOptionsInterface {
    private boolean avoidFerries;
    private boolean avoidHighways;
    private boolean avoidTolls;
    /**
     * While this is null, GoogleRoutingEngine reads the key from the preferences instead.
     */
    private String apiKey;

    public boolean getAvoidFerries() {
        return avoidFerries;
    }

    public void setAvoidFerries(boolean avoidFerries) {
        this.avoidFerries = avoidFerries;
    }

    public boolean getAvoidHighways() {
        return avoidHighways;
    }

    public void setAvoidHighways(boolean avoidHighways) {
        this.avoidHighways = avoidHighways;
    }

    public boolean getAvoidTolls() {
        return avoidTolls;
    }

    public void setAvoidTolls(boolean avoidTolls) {
        this.avoidTolls = avoidTolls;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
