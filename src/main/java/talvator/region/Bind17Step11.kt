/*
 * Records argument 11 and returns the step that takes argument 12; six calls, arguments 12 through
 * 17, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step11(
    val outer: Bind17Step10,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>> {
    override fun invoke(arg12: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>> {
        return Bind17Step12(this, arg12)
    }
}
