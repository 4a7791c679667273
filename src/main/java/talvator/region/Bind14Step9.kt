/*
 * Holds argument 9 and returns the step for argument 10; five calls, arguments 10 through 14,
 * remain before block runs.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step9(
    val outer: Bind14Step8,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>> {
    override fun invoke(arg10: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>> {
        return Bind14Step10(this, arg10)
    }
}
