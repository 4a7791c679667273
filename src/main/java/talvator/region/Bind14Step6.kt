/*
 * Holds argument 6 and returns the step for argument 7. Nothing beyond storing the value happens
 * until the fourteenth call.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step6(
    val outer: Bind14Step5,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>> {
    override fun invoke(arg7: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>> {
        return Bind14Step7(this, arg7)
    }
}
