/*
 * Compares two Quintuples field by field, first to fifth, and returns the first non-zero result.
 */
package talvator.region

fun <A: Comparable<A>, B: Comparable<B>, C: Comparable<C>, D: Comparable<D>, E: Comparable<E>> Quintuple<A, B, C, D, E>.compareTo(other: Quintuple<A, B, C, D, E>): Int {
    // For (1,2,3,4,5) against (1,2,9,0,0), the third fields give a negative result and the fourth
    // and fifth are never compared.
    val result = this.first.compareTo(other.first)
    return if (result != 0) { result } else {
        val sr = this.second.compareTo(other.second)
        if (sr != 0) { sr } else {
            val tr = this.third.compareTo(other.third)
            if (tr != 0) { tr } else {
                val fr = this.fourth.compareTo(other.fourth)
                if (fr != 0) { fr } else {
                    this.fifth.compareTo(other.fifth)
                }
            }
        }
    }
}
