/*
 * Holds ten values of independent covariant types and prints them as a parenthesised,
 * comma-separated list.
 */
package talvator.region

data class Tuple10<out A, out B, out C, out D, out E, out F, out G, out H, out I, out J>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G,
    val eighth: H,
    val ninth: I,
    val tenth: J
) {
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth, $sixth, $seventh, $eighth, $ninth, $tenth)"

    /**
     * The empty companion gives extensions a Tuple10.Companion receiver.
     */
    companion object
}
