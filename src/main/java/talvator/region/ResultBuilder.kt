/*
 * Runs a block inside a scope whose channel comes from RUNNER and wraps the block's return value
 * as a success; resultOf blocks the caller, while resultOfSuspend suspends.
 */
package talvator.region

object ResultBuilder {
    inline fun <E, A> resultOf(crossinline c: suspend EagerScopeSource<E, *>.() -> A): Result<E, A> {
        return RUNNER.runBlocking {
            object : EagerScopeSource<E, A> {
                override val channel = it
            }.c().toSuccess()
        }
    }
    suspend inline fun <E, A> resultOfSuspend(crossinline c: suspend ScopeSource<E, *>.() -> A): Result<E, A> {
        return RUNNER.runSuspending {
            object : ScopeSource<E, A> {
                override val channel = it
            }.c().toSuccess()
        }
    }
}
