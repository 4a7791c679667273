package talvator.region

internal class LeftSequenceMapper : Function1<Either, Sequence<Any?>> {
    /**
     * One element for Left, none for Right; flat-mapping keeps only Left values.
     */
    override fun invoke(gab: Either): Sequence<Any?> =
        when (gab) {
            is Either.Left<*> -> sequenceOf(gab.value)
            is Either.Right<*> -> emptySequence()
        }

    companion object {
        val LEFT_MAPPER = LeftSequenceMapper()
    }
}
