/*
 * Holds nine values of independent types as one immutable value, with data-class equality and a
 * parenthesised, comma-separated string form.
 */
package talvator.region

data class NineTuple<T1, T2, T3, T4, T5, T6, T7, T8, T9>(
    val first: T1,
    val second: T2,
    val third: T3,
    val fourth: T4,
    val fifth: T5,
    val sixth: T6,
    val seventh: T7,
    val eighth: T8,
    val ninth: T9
) {
    override fun toString(): String =
        "($first, $second, $third, $fourth, $fifth, $sixth, $seventh, $eighth, $ninth)"

    companion object
}
