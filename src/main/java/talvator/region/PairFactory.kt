/*
 * Two-argument function that builds a Pair from its arguments in order; PAIR_FACTORY shares one
 * instance.
 */
package talvator.region

internal class PairFactory : Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(first: Any?, second: Any?): Pair<Any?, Any?> = Pair(first, second)

    companion object {
        val PAIR_FACTORY = PairFactory()
    }
}
