/*
 * Maps an Either to a one-element sequence of its Left value, or an empty sequence for Right;
 * LEFT_MAPPER shares one instance.
 */
package talvator.region

internal class LeftSequenceMapper : Function1<Either, Sequence<Any?>> {
    override fun invoke(either: Either): Sequence<Any?> =
        when (either) {
            is Either.Left<*> -> sequenceOf(either.value)
            is Either.Right<*> -> emptySequence()
        }

    companion object {
        val LEFT_MAPPER = LeftSequenceMapper()
    }
}
