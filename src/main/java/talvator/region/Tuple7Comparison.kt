/*
 * Orders Tuple7 values lexicographically, so <, > and similar operators work when all seven
 * element types are Comparable.
 */
package talvator.region

operator fun <
    A : Comparable<A>,
    B : Comparable<B>,
    C : Comparable<C>,
    D : Comparable<D>,
    E : Comparable<E>,
    F : Comparable<F>,
    G : Comparable<G>
    >
    Tuple7<A, B, C, D, E, F, G>.compareTo(
    other: Tuple7<A, B, C, D, E, F, G>
): Int {
    // The first nonzero comparison decides; for (1,5,…) against (1,3,…) the first elements tie and
    // the second gives a positive result.
    val elem1Diff = first.compareTo(other.first)
    if (elem1Diff != 0) return elem1Diff

    val elem2Diff = second.compareTo(other.second)
    if (elem2Diff != 0) return elem2Diff

    val elem3Diff = third.compareTo(other.third)
    if (elem3Diff != 0) return elem3Diff

    val elem4Diff = fourth.compareTo(other.fourth)
    if (elem4Diff != 0) return elem4Diff

    val elem5Diff = fifth.compareTo(other.fifth)
    if (elem5Diff != 0) return elem5Diff

    val elem6Diff = sixth.compareTo(other.sixth)
    if (elem6Diff != 0) return elem6Diff

    // Reaching here means the first six elements are equal, and 0 means the tuples are equal.
    return seventh.compareTo(other.seventh)
}
