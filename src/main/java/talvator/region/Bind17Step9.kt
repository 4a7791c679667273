/*
 * Records argument 9 and returns the step for argument 10, leaving eight calls, arguments 10
 * through 17.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step9(
    val outer: Bind17Step8,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>> {
    override fun invoke(arg10: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>> {
        return Bind17Step10(this, arg10)
    }
}
