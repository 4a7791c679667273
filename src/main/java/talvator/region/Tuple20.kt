/*
 * Holds twenty values of independent types. As a data class it gets equals, hashCode, toString,
 * copy and component1 to component20 for destructuring. Its out type parameters let a tuple of
 * narrower types be used where one of wider types is expected.
 */
package talvator.region

/**
 * A 20-tuple contains 20 elements that are accessed by name or position.
 */
data class Tuple20<
    out A, out B, out C, out D, out E,
    out F, out G, out H, out I, out J,
    out K, out L, out M, out N, out O,
    out P, out Q, out R, out S, out T
>(
    public val first: A,
    public val second: B,
    public val third: C,
    public val fourth: D,
    public val fifth: E,
    public val sixth: F,
    public val seventh: G,
    public val eighth: H,
    public val ninth: I,
    public val tenth: J,
    public val eleventh: K,
    public val twelfth: L,
    public val thirteenth: M,
    public val fourteenth: N,
    public val fifteenth: O,
    public val sixteenth: P,
    public val seventeenth: Q,
    public val eighteenth: R,
    public val nineteenth: S,
    public val twentieth: T
) {
    // The empty companion object gives extension functions a Tuple20.Companion receiver to attach
    // to.
    companion object
}
