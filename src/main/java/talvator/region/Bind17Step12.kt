/*
 * Holds argument 12 and returns the step for argument 13; five calls remain, arguments 13 through
 * 17.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step12(
    val outer: Bind17Step11,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>> {
    override fun invoke(arg13: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>> {
        return Bind17Step13(this, arg13)
    }
}
