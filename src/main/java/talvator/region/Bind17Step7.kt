/*
 * Records argument 7 and returns the step for argument 8. Ten calls, arguments 8 through 17, are
 * still to come.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step7(
    val outer: Bind17Step6,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>> {
    override fun invoke(arg8: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>> {
        return Bind17Step8(this, arg8)
    }
}
