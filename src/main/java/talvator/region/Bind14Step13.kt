/*
 * Closes the curried chain: holds argument 13, and its invoke is the only place block runs.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step13(
    val outer: Bind14Step12,
    val arg: Any?,
) : Function1<Any?, Any?> {
    // Last step: applies the wrapped function to all captured arguments.
    override fun invoke(arg14: Any?): Any? {
        // The outer chain has thirteen links up to Bind14Step0. Taking outer twelve times reaches
        // Bind14Step1, which holds argument 1, and the list runs in call order down to arg14.
        // Nulls pass through unchecked, and any exception from block surfaces from this call.
        return outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.block(
            outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.outer.arg,
            outer.outer.outer.outer.arg,
            outer.outer.outer.arg,
            outer.outer.arg,
            outer.arg,
            arg,
            arg14,
        )
    }
}
