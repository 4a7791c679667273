/*
 * Records argument 11 and returns the step for argument 12, leaving three calls, arguments 12
 * through 14.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step11(
    val outer: Bind14Step10,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> {
    override fun invoke(arg12: Any?): Function1<Any?, Function1<Any?, Any?>> {
        return Bind14Step12(this, arg12)
    }
}
