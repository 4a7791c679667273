/*
 * Orders quadruples lexicographically, returning the first nonzero element comparison.
 */
package talvator.region

/**
 * Compare two quadruples, walking their tuple elements in order
 */
internal fun <A : Comparable<A>, B : Comparable<B>, C : Comparable<C>, D : Comparable<D>> Quadruple<A, B, C, D>.compare(
    other: Quadruple<A, B, C, D>
): Int {
    var compare = first.compareTo(other.first)
    if (compare == 0) {
        // For (1, 2, 9, 9) against (1, 3, 0, 0) this is negative, and the third and fourth
        // elements are never compared.
        compare = second.compareTo(other.second)
        if (compare == 0) {
            compare = third.compareTo(other.third)
            if (compare == 0) {
                return fourth.compareTo(other.fourth)
            }
        }
    }
    return compare
}
