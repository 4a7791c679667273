package talvator.region

import talvator.region.Either as Result
internal class EitherRightSequenceMapper : Function1<Result, Sequence<Any?>> {
    /**
     * Same result as RIGHT_MAPPER: Right yields its value, Left yields nothing.
     */
    override fun invoke(either: Result): Sequence<Any?> =
        when (either) {
            is Result.Left<*> -> emptySequence()
            is Result.Right<*> -> sequenceOf(either.value)
        }

    companion object {
        val EITHER_MAPPER = EitherRightSequenceMapper()
    }
}
