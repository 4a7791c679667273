package com.ralvaza.routing;

import java.util.List;

/**
 * A routing engine: routes from an origin to a destination by way of points, and re-routes of a
 * route from a current position.
 */
public interface RouteEngineInterface {
    List<Route> calculateRoutes(Point origin, Point destination, List<Point> waypoints);

    /**
     * Routes again from the current position to the route's destination by way of the given points.
     */
    default List<Route> calculateReRoutes(Route route, PointAndBearing loc, List<Point> byWayOf) {
        return calculateRoutes(loc.getPoint(), route.getDestination(), byWayOf);
    }
}
