package talvator.region

/**
 * Compares fields in order and returns the first non-zero result. For example, (1,2,…) against
 * (1,3,…) is negative.
 */
fun <A: Comparable<A>, B: Comparable<B>, C: Comparable<C>, D: Comparable<D>, E: Comparable<E>> Quintuple<A, B, C, D, E>.compareTo(other: Quintuple<A, B, C, D, E>): Int {
    val result = this.a.compareTo(other.a)
    return if (result != 0) { result } else {
        val sr = this.b.compareTo(other.b)
        if (sr != 0) { sr } else {
            val tr = this.c.compareTo(other.c)
            if (tr != 0) { tr } else {
                val fr = this.d.compareTo(other.d)
                if (fr != 0) { fr } else {
                    this.last.compareTo(other.last)
                }
            }
        }
    }
}
