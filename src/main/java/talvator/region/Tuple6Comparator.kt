/*
 * Compares two Sextuples lexicographically through component1 to component6, returning the first
 * non-zero comparison, or 0 if all six are equal.
 */
package talvator.region

fun <A: Comparable<A>, B: Comparable<B>, C: Comparable<C>, D: Comparable<D>, E: Comparable<E>, F: Comparable<F>> Sextuple<A, B, C, D, E, F>.compareTo(other: Sextuple<A, B, C, D, E, F>): Int {
    // For (1,1,1,1,2,0) against (1,1,1,1,1,9), the fifth components decide, so the result is
    // positive even though the sixth is smaller.
    val result = this.component1().compareTo(other.component1())
    return if (result != 0) { result } else {
        val sr = this.component2().compareTo(other.component2())
        if (sr != 0) { sr } else {
            val tr = this.component3().compareTo(other.component3())
            if ( tr != 0) { tr } else {
                val fr = this.component4().compareTo(other.component4())
                if (fr != 0) { fr } else {
                    val fir = this.component5().compareTo(other.component5())
                    if (fir != 0) { fir } else {
                        this.component6().compareTo(other.component6())
                    }
                }
            }
        }
    }
}
