package com.ralvaza.routing

/**
 * A position given by latitude and longitude, in degrees.
 */
data class Point(val lat: Double, val lon: Double)
