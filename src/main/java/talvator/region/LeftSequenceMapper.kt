package talvator.region

import talvator.region.Either as Result
internal class LeftSequenceMapper : Function1<Result, Sequence<Any?>> {
    /**
     * One element for Left, none for Right; flat-mapping keeps only Left values.
     */
    override fun invoke(gab: Result): Sequence<Any?> =
        when (gab) {
            is Result.Left<*> -> sequenceOf(gab.value)
            is Result.Right<*> -> emptySequence()
        }

    companion object {
        val LEFT_MAPPER = LeftSequenceMapper()
    }
}
