/*
 * Maps a Failure to a one-element sequence of its Left value, or an empty sequence for Right;
 * FAILURE_LEFT_MAPPER shares one instance.
 */
package talvator.region

internal class FailureLeftSequenceMapper : Function1<Failure, Sequence<Any?>> {
    override fun invoke(failure: Failure): Sequence<Any?> =
        when (failure) {
            is Failure.Left<*> -> sequenceOf(failure.value)
            is Failure.Right<*> -> emptySequence()
        }

    companion object {
        val FAILURE_LEFT_MAPPER = FailureLeftSequenceMapper()
    }
}
