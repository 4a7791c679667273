// Stand-in for the functional-programming library that the library-like files of talvator.region
// were taken from (sum types, tuples, memoization, function composition). No served
// package supplies these names; only what those files call, extend or match on is here.
package talvator.region

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** A value of one of two sides. */
sealed class Either {
    data class Left<out A>(val value: A) : Either()

    data class Right<out B>(val value: B) : Either()
}

/** A second two-sided value, kept apart from Either as its own callers use it. */
sealed class Failure {
    data class Left<out A>(val value: A) : Failure()

    data class Right<out B>(val value: B) : Failure()
}

/** A left value, a right value, or both. */
sealed class Ior {
    data class Left<out A>(val value: A) : Ior()

    data class Right<out B>(val value: B) : Ior()

    data class Both<out A, out B>(val leftValue: A, val rightValue: B) : Ior()
}

/** An optional value; OptionSome is the present case. */
abstract class Option<out T> {
    abstract val isEmpty: Boolean
}

/** Lifts a value into the plug-in's Result as a success. */
fun <A> A.toSuccess(): Result<Nothing, A> = Result.Success(this)

/** Combines two values of one type. */
fun interface Combinable<A> {
    fun combine(a: A, b: A): A
}

/** Marks "no value yet" in folds. */
object EmptyMarker

data class Quadruple<out A, out B, out C, out D>(val first: A, val second: B, val third: C, val fourth: D)

data class Sextuple<out A, out B, out C, out D, out E, out F>(
    val first: A, val second: B, val third: C, val fourth: D, val fifth: E, val sixth: F
)

/** Applies f to the value of g: compose1(f, g)(a) == f(g(a)). */
fun <A, B, C> compose1(f: (B) -> C, g: (A) -> B): (A) -> C = { a -> f(g(a)) }

/** Composition on the JVM function interfaces that ComposeFunctions.kt extends. */
class Function0Composer<P>(private val f: Function0<P>) {
    fun <R> andThen(g: (P) -> R): Function0<R> = object : Function0<R> {
        override fun invoke(): R = g(f.invoke())
    }

    companion object {
        fun <P> of(f: Function0<P>) = Function0Composer(f)
    }
}

class Function1Composer<P1, P>(private val f: Function1<P1, P>) {
    fun <R> andThen(g: (P) -> R): Function1<P1, R> = object : Function1<P1, R> {
        override fun invoke(p1: P1): R = g(f.invoke(p1))
    }

    fun <P0> compose(g: Function1<P0, P1>): Function1<P0, P> = object : Function1<P0, P> {
        override fun invoke(p0: P0): P = f.invoke(g.invoke(p0))
    }

    companion object {
        fun <P1, P> of(f: Function1<P1, P>) = Function1Composer(f)
    }
}

class Function2Composer<P1, P2, P>(private val f: Function2<P1, P2, P>) {
    fun <R> andThen(g: (P) -> R): Function2<P1, P2, R> = object : Function2<P1, P2, R> {
        override fun invoke(p1: P1, p2: P2): R = g(f.invoke(p1, p2))
    }

    companion object {
        fun <P1, P2, P> of(f: Function2<P1, P2, P>) = Function2Composer(f)
    }
}

/** A memoization key: calls the function with the arguments it holds. */
interface FunctionInvoker<F, R> {
    operator fun invoke(f: F): R
}

/**
 * Keeps each key's result, computing it once through the key. A key is a FunctionInvoker of the
 * function; some keys name its JVM interface type (kotlin.jvm.functions) rather than its Kotlin
 * function type, which is the same object at run time, so the keys are not bound by type here.
 */
class MemoizeCache<F, K, R>(private val f: F) {
    private val results = HashMap<K, R>()

    operator fun get(key: K): R = synchronized(results) {
        if (results.containsKey(key)) {
            @Suppress("UNCHECKED_CAST")
            results[key] as R
        } else {
            @Suppress("UNCHECKED_CAST")
            (key as FunctionInvoker<F, R>).invoke(f).also { results[key] = it }
        }
    }
}

internal data class MemoizeKey1<P1, R>(val p1: P1) : FunctionInvoker<(P1) -> R, R> {
    override fun invoke(f: (P1) -> R): R = f(p1)
}

internal data class MemoizeKey2<P1, P2, R>(val p1: P1, val p2: P2) : FunctionInvoker<(P1, P2) -> R, R> {
    override fun invoke(f: (P1, P2) -> R): R = f(p1, p2)
}

internal data class MemoizeKey5<P1, P2, P3, P4, P5, R>(val p1: P1, val p2: P2, val p3: P3, val p4: P4, val p5: P5) :
    FunctionInvoker<(P1, P2, P3, P4, P5) -> R, R> {
    override fun invoke(f: (P1, P2, P3, P4, P5) -> R): R = f(p1, p2, p3, p4, p5)
}
