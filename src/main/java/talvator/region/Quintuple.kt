/*
 * Immutable data holder of five covariantly typed values, printed as a parenthesised,
 * comma-separated tuple.
 */
package talvator.region

data class Quintuple<out A, out B, out C, out D, out E>(
    val first: A, val second: B,
    val third: C, val fourth: D, val fifth: E)
{
    override fun toString(): String = "($first, $second, $third, $fourth, $fifth)"

    companion object
}
