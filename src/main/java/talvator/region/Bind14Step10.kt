/*
 * Holds argument 10 and returns the step for argument 11; four calls, arguments 11 through 14,
 * remain before block runs.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step10(
    val outer: Bind14Step9,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>> {
    override fun invoke(arg11: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> {
        return Bind14Step11(this, arg11)
    }
}
