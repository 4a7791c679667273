package com.ralvaza.routing

/**
 * One point of a route leg, with the navigation cue that starts there, if any, and whether the
 * route must pass through it.
 */
data class PathPoint(
    val point: Point,
    val type: Int,
    val navigationCue: String?,
    val isWayPointHint: Boolean
)
