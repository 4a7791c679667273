/*
 * Pairs a boundary with whether it is being added or removed.
 */
package talvator.region

data class GHBBoxEvent(val action: BoxAction, val boundary: Boundary)

enum class BoxAction { ADD, REMOVE }
