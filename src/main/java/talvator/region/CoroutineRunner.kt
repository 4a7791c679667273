package talvator.region

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * PublishedApi lets public inline code call this internal object. In runSuspending, a lambda
 * result other than the suspended marker is returned at once instead of suspending the caller.
 */
@PublishedApi
internal object CoroutineRunner {
    /**
     * Runs the specified suspending function [block] with a [EffectScope] as a receiver and returns its result.
     *
     * This function creates an [BlockingCoroutine] instance and delegates running the coroutine to it.
     */
    fun <A> runBlocking(block: suspend EffectScope<A>.() -> A): A = BlockingCoroutine(block).invoke()

    /**
     * Runs the specified suspending function [function] with a [SuspendedScope] as a receiver and returns its result.
     *
     * This function will suspend the couroutine it is called from if it calls any suspend functions within the [function].
     *
     * This function creates an [SuspendCoroutine] instance and delegates running the coroutine to it.
     */
    suspend fun <A> runSuspending(function: suspend SuspendedScope<A>.() -> A): A =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            SuspendCoroutine(continuation, function).startCoroutineUninterceptedOrReturn()
        }
}
