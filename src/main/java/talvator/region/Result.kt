package talvator.region

/**
 * The outcome of a computation: a Failure holding an error, or a Success holding a value.
 */
sealed class Result<out E, out A> {
    data class Failure<out E>(val value: E) : Result<E, Nothing>()

    data class Success<out A>(val value: A) : Result<Nothing, A>()
}
