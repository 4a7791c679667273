package talvator.region

internal class FailureRightSequenceMapper : Function1<Failure, Sequence<Any?>> {
    /**
     * One element for Failure.Right, none for Left; flat-mapping keeps only Right values.
     */
    override fun invoke(gab: Failure): Sequence<Any?> =
        when (gab) {
            is Failure.Left<*> -> emptySequence()
            is Failure.Right<*> -> sequenceOf(gab.value)
        }

    companion object {
        val FAILURE_RIGHT_MAPPER = FailureRightSequenceMapper()
    }
}
