package talvator.region

@Suppress("TypeParameterUnusedInFirstPosition")
interface Effect<F> {
    fun monad(): EffectScope<F>
    companion object EffectRunner {
        @Suppress("TypeParameterUnusedInFirstPosition")
        fun <Eff : Effect<*>, F, A : Any?> run(
            eff: (EffectScope<F>) -> Eff,
            just: (A) -> F,
            f: suspend Eff.() -> A,
        ): F {
            // The block runs on an Eff built over this runner's scope, and its result is lifted
            // into F with just.
            return CoroutineRunner.runBlocking { just(f(eff(this))) }
        }

        // Same as run, but callable from a coroutine.
        @Suppress("TypeParameterUnusedInFirstPosition")
        suspend fun <Eff : Effect<*>, F, A : Any?> runSuspend(
            eff: (EffectScope<F>) -> Eff,
            just: (A) -> F,
            f: suspend Eff.() -> A,
        ): F = CoroutineRunner.runSuspending { just(f(eff(this))) }
    }
}
