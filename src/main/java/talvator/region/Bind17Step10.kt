/*
 * Holds argument 10 and returns the step for argument 11; seven more calls, arguments 11 through
 * 17, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step10(
    val outer: Bind17Step9,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>> {
    override fun invoke(arg11: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>> {
        return Bind17Step11(this, arg11)
    }
}
