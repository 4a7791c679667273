// Stand-in for the functional library's delimited-continuation runners that CoroutineRunner,
// Effect, ReplayingBuilder and ResultBuilder build on. Only what those files call or extend is here.
package talvator.region

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn as startUninterceptedOrReturn
import kotlin.coroutines.startCoroutine

/** The scope a delimited block runs in. */
interface EffectScope<R>

/** A scope whose block may suspend the coroutine that runs it. */
interface SuspendedScope<R> : EffectScope<R>

/** The rest of a block after a shift: resuming it with a value gives the block's result. */
fun interface DelimitedContinuation<A, R> {
    operator fun invoke(a: A): R
}

/**
 * Runs a block to its result on the caller's thread. A shift ends the block: its answer is what the
 * shift's function returns. The continuation handed to that function runs the block again, with the
 * values of this and the earlier shifts replayed (ReplayingBuilder), so it may be resumed many times.
 */
open class BuilderBase<R>(private val f: suspend EffectScope<R>.() -> R) : EffectScope<R> {
    open val stack: List<Any?> = emptyList()

    private var shifted = false
    private var answer: R? = null

    open suspend fun <A> shift(function: suspend EffectScope<R>.(DelimitedContinuation<A, R>) -> R): A {
        val replay = stack
        answer = function(this, DelimitedContinuation { a -> ReplayingBuilder(replay + a, f).invoke() })
        shifted = true
        // The rest of the block runs only through the continuation.
        return suspendCoroutineUninterceptedOrReturn { COROUTINE_SUSPENDED }
    }

    fun invoke(): R {
        var outcome: kotlin.Result<R>? = null
        f.startCoroutine(this, Continuation(EmptyCoroutineContext) { outcome = it })
        outcome?.let { return it.getOrThrow() }
        check(shifted) { "The block suspended outside a shift" }
        @Suppress("UNCHECKED_CAST")
        return answer as R
    }
}

/** Runs a block that may only suspend through shift, blocking until it has its result. */
class BlockingCoroutine<A>(block: suspend EffectScope<A>.() -> A) : BuilderBase<A>(block)

/** Runs a block in the caller's coroutine, which it resumes through continuation when it ends. */
class SuspendCoroutine<A>(
    private val continuation: Continuation<A>,
    private val function: suspend SuspendedScope<A>.() -> A,
) : SuspendedScope<A> {
    /** The block's result, or COROUTINE_SUSPENDED when it will come through continuation. */
    fun startCoroutineUninterceptedOrReturn(): Any? = function.startUninterceptedOrReturn(this, continuation)
}

/** The runner ResultBuilder uses: CoroutineRunner, with the scope passed as the block's argument. */
@PublishedApi
internal object RUNNER {
    fun <A> runBlocking(block: suspend (EffectScope<A>) -> A): A = CoroutineRunner.runBlocking { block(this) }

    suspend fun <A> runSuspending(block: suspend (SuspendedScope<A>) -> A): A =
        CoroutineRunner.runSuspending { block(this) }
}

/** A blocking result computation: its scope. */
interface EagerScopeSource<E, A> {
    val channel: EffectScope<Result<E, A>>
}

/** A suspending result computation: its scope. */
interface ScopeSource<E, A> {
    val channel: SuspendedScope<Result<E, A>>
}
