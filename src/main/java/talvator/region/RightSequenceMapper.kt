/*
 * Maps an Either to a one-element sequence of its Right value, or an empty sequence for Left;
 * RIGHT_MAPPER shares one instance.
 */
package talvator.region

internal class RightSequenceMapper : Function1<Either, Sequence<Any?>> {
    override fun invoke(either: Either): Sequence<Any?> =
        when (either) {
            is Either.Left<*> -> emptySequence()
            is Either.Right<*> -> sequenceOf(either.value)
        }

    companion object {
        val RIGHT_MAPPER = RightSequenceMapper()
    }
}
