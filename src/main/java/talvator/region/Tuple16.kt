/*
 * Groups sixteen values of independently typed positions in one data class, which generates
 * equality, hashing, copy and componentN destructuring.
 */
package talvator.region

data class Tuple16<A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P>(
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
    val fifteenth: O,
    val sixteenth: P
) {

    /**
     * An empty companion lets extension functions be called on the type itself, as
     * Tuple16.name(...).
     */
    public companion object

}
