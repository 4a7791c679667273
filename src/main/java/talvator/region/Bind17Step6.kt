/*
 * Holds argument 6 and returns the step for argument 7; eleven calls, arguments 7 through 17,
 * remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step6(
    val outer: Bind17Step5,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>> {
    /**
     * Only stores the value; block is not run at this point.
     */
    override fun invoke(arg7: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>> {
        return Bind17Step7(this, arg7)
    }
}
