/*
 * Maps an Either to a one-element sequence of its Right value, or an empty sequence for Left;
 * EITHER_MAPPER shares one instance.
 */
package talvator.region

internal class EitherRightSequenceMapper : Function1<Either, Sequence<Any?>> {
    override fun invoke(either: Either): Sequence<Any?> =
        when (either) {
            is Either.Left<*> -> emptySequence()
            is Either.Right<*> -> sequenceOf(either.value)
        }

    companion object {
        val EITHER_MAPPER = EitherRightSequenceMapper()
    }
}
