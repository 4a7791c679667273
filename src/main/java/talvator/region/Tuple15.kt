/*
 * Immutable value holding fifteen fields of independent covariant types, with data-class equality,
 * copy and componentN functions.
 */
package talvator.region

data class Tuple15<out A, out B, out C, out D, out E, out F, out G, out H, out I, out J, out K, out L, out M, out N, out O>
    (
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
    val sixth: F,
    val seventh: G,
    val eighth: H,
    val ninth: I,
    val tenth: J,
    val eleventh: K,
    val twelfth: L,
    val thirteenth: M,
    val fourteenth: N,
    val fifteenth: O
) {

    /**
     * Empty companion; extension functions can be declared on Tuple15.Companion.
     */
    companion object
}
