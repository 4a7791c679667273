package talvator.region

import talvator.region.Either as Result
internal class RightSequenceMapper : Function1<Result, Sequence<Any?>> {
    /**
     * One element for Right, none for Left; flat-mapping keeps only Right values.
     */
    override fun invoke(gab: Result): Sequence<Any?> =
        when (gab) {
            is Result.Left<*> -> emptySequence()
            is Result.Right<*> -> sequenceOf(gab.value)
        }

    companion object {
        val RIGHT_MAPPER = RightSequenceMapper()
    }
}
