/*
 * Bundles nineteen values of independent types into one immutable data class, with generated
 * equals, hashCode, toString, copy and componentN functions.
 */
package talvator.region

data class Tuple19<out A, out B, out C, out D, out E, out F, out G, out H, out I, out J, out K, out L, out M, out N, out O, out P, out Q, out R, out S>  (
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
    val sixteenth: P,
    val seventeenth: Q,
    val eighteenth: R,
    val nineteenth: S,

) {
    /**
     * Empty companion object, giving a Tuple19.Companion receiver that extension functions can be
     * declared on.
     */
    public companion object
}
