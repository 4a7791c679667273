/*
 * Maps a Failure to a one-element sequence of its Right value, or an empty sequence for Left;
 * FAILURE_RIGHT_MAPPER shares one instance.
 */
package talvator.region

internal class FailureRightSequenceMapper : Function1<Failure, Sequence<Any?>> {
    override fun invoke(failure: Failure): Sequence<Any?> =
        when (failure) {
            is Failure.Left<*> -> emptySequence()
            is Failure.Right<*> -> sequenceOf(failure.value)
        }

    companion object {
        val FAILURE_RIGHT_MAPPER = FailureRightSequenceMapper()
    }
}
