package talvator.region

internal class RightSequenceMapper : Function1<Either, Sequence<Any?>> {
    /**
     * One element for Right, none for Left; flat-mapping keeps only Right values.
     */
    override fun invoke(gab: Either): Sequence<Any?> =
        when (gab) {
            is Either.Left<*> -> emptySequence()
            is Either.Right<*> -> sequenceOf(gab.value)
        }

    companion object {
        val RIGHT_MAPPER = RightSequenceMapper()
    }
}
