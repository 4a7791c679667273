package com.ralvaza.routing;

/**
 * Marks the options object that configures a routing engine.
 */
public interface RouteEngineOptionsInterface {
}
