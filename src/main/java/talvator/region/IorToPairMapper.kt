/*
 * Maps an Ior to a (left, right) pair: Both fills both slots, Left leaves the second null and
 * Right the first, so a null slot may mean either absent or a null value.
 */
package talvator.region

internal class IorToPairMapper : Function1<Ior, Pair<Any?, Any?>> {
    override fun invoke(ior: Ior): Pair<Any?, Any?> =
        when (ior) {
            is Ior.Both<*, *> -> ior.leftValue to ior.rightValue
            is Ior.Left<*> -> ior.value to null
            is Ior.Right<*> -> null to ior.value
        }

    companion object {
        val IOR_TO_PAIR_MAPPER = IorToPairMapper()
    }
}
