package com.ralvaza.routing

/**
 * Couples a point with a bearing.
 */
data class PointAndBearing(val point: Point, val bearing: Double)
