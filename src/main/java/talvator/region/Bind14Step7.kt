/*
 * Holds argument 7, the midpoint of the chain, and returns the step for argument 8; seven calls,
 * arguments 8 through 14, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step7(
    val outer: Bind14Step6,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>> {
    override fun invoke(arg8: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>> {
        return Bind14Step8(this, arg8)
    }
}
