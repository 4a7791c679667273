/*
 * Folds a sorted map's entries into a sorted-map accumulator, in ascending key order or, through
 * the deprecated variant, descending.
 */
package talvator.region

import java.util.SortedMap

fun <A, B, C> SortedMap<A, B>.foldLeft(b: SortedMap<A, C>, f: (SortedMap<A, C>, Map.Entry<A, B>) -> SortedMap<A, C>): SortedMap<A, C> {
    var acc = b
    entries.forEach { v -> acc = f(acc, v) }
    return acc
}

@Deprecated(
    message = "SortedMap<K, A>.foldRight is being deprecated because its functionality differs from other definitions of foldRight within arrow.",
    level = DeprecationLevel.WARNING
)
fun <A : Comparable<A>, B, C> SortedMap<A, B>.foldRight(
    b: SortedMap<A, C>,
    f: (Map.Entry<A, B>, SortedMap<A, C>) -> SortedMap<A, C>
): SortedMap<A, C> {
    var acc = b
    // reversed() makes a list copy, so for keys 1,2,3 the calls run f(3,b), then f(2,…), then
    // f(1,…).
    entries.reversed().forEach { v -> acc = f(v, acc) }
    return acc
}
