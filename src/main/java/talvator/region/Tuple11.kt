package talvator.region

/**
 * Simple tuple datastructure
 *
 * @param <A> tuple field with type [A]
 * @param <B> tuple field with type [B]
 */
data class Tuple11<out A, out B, out C, out D, out E, out F, out G, out H, out I, out J, out K>(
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
) {
    /**
     * An empty companion lets extension functions be declared on Tuple11.Companion.
     */
    companion object
}
