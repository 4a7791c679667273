/*
 * Turns a seed into generateSequence over a ConstantSupplier: seed 5 gives 5, 5, 5 endlessly,
 * while a null seed gives an empty sequence.
 */
package talvator.region

internal class SeedSequenceMapper : Function1<Any?, Sequence<Any?>> {
    override fun invoke(current: Any?): Sequence<Any?> = generateSequence(ConstantSupplier(current))

    companion object {
        val SEED_MAPPER = SeedSequenceMapper()
    }
}
