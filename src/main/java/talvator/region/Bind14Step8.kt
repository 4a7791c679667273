/*
 * Records argument 8 and returns the step that takes argument 9; six calls, arguments 9 through
 * 14, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step8(
    val outer: Bind14Step7,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>> {
    /**
     * Only stores arg9; block is not run yet.
     */
    override fun invoke(arg9: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>> {
        return Bind14Step9(this, arg9)
    }
}
