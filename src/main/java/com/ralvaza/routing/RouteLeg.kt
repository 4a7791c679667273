package com.ralvaza.routing

/**
 * The part of a route between two stops, as an ordered list of path points.
 */
class RouteLeg(val name: String, val description: String) {
    val points: MutableList<PathPoint> = mutableListOf()

    fun addPathPoint(point: PathPoint) {
        points.add(point)
    }
}
