/*
 * Immutable data class holding seven values of independent types, whose toString prints them as
 * (a, b, c, d, e, f, g).
 */
package talvator.region

data class Tuple7<A, B, C, D, E, F, G>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
        val fifth: E,
        val sixth: F,
        val seventh: G
) {
    override fun toString(): String =
            "($first, $second, $third, $fourth, $fifth, $sixth, $seventh)"

    companion object
}
