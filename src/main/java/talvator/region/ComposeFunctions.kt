package talvator.region

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Extension functions for gluing functions together via compose
 */

private const val FunctionCompose = 127

/**
 * Compose function to produce Function0<R>
 */
fun <IP, R> Function0<IP>.andThen(f: (IP) -> R): Function0<R> {
    // The result runs this function, then passes its value to f.
    return Function0Composer.of(this).andThen(f)
}

/**
 * Compose function to produce Function1<P1, R>
 */
fun <P1, IP, R> Function1<P1, IP>.andThen(f: (IP) -> R): Function1<P1, R> {
    return Function1Composer.of(this).andThen(f)
}

/**
 * Compose function to produce Function2<P1, P2, R>
 */
fun <P1, P2, IP, R> Function2<P1, P2, IP>.andThen(f: (IP) -> R): Function2<P1, P2, R> {
    // The composite keeps both parameters of this function and returns what f makes of its result.
    return Function2Composer.of(this).andThen(f)
}

/**
 * Compose function to produce Function1<P1, R>
 */
fun <IP, R, P1> Function1<IP, R>.compose(f: Function1<P1, IP>): Function1<P1, R> {
    // Reverse order: f runs first on the P1 argument, and its output feeds this function.
    return Function1Composer.of(this).compose(f)
}
