package talvator.region

// Compares triples lexicographically: first, then second, then third.
public operator fun <A : Comparable<A>, B : Comparable<B>, C : Comparable<C>> Triple<A, B, C>.compareTo(
    other: Triple<A, B, C>
): Int = first.compareTo(other.first)
    .let { if (it == 0) second.compareTo(other.second) else it }
    .let { if (it == 0) third.compareTo(other.third) else it }
