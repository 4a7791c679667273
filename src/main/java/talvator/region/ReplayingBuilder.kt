package talvator.region

internal class ReplayingBuilder<R>(
    override val stack: List<Any?>,
    f: suspend EffectScope<R>.() -> R,
) : BuilderBase<R>(f) {
    /**
     * Counts every shift, replayed or fresh, so each call lines up with its stack position in
     * order.
     */
    var index = 0

    // Results already on the stack are replayed instead of running the function again.
    override suspend fun <A> shift(function: suspend EffectScope<R>.(DelimitedContinuation<A, R>) -> R): A =
        if (stack.size > index) {
            @Suppress("UNCHECKED_CAST")
            // FIXME what about errors?
            stack[index++] as A
        } else {
            super.shift(function).also {
                index++
            }
        }
}
