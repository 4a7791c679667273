package com.ralvaza.routing

/**
 * A route from origin to destination made of legs, in order.
 */
class Route(val name: String, val description: String, val origin: Point, val destination: Point) {
    val legs: MutableList<RouteLeg> = mutableListOf()

    /**
     * The points of every leg in order, in a new list that the caller may change.
     */
    val points: MutableList<PathPoint>
        get() = legs.flatMapTo(mutableListOf()) { it.points }

    fun addLeg(leg: RouteLeg) {
        legs.add(leg)
    }
}
