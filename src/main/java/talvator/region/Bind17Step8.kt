/*
 * Holds argument 8, about halfway through the seventeen, and returns the step for argument 9; nine
 * calls remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step8(
    val outer: Bind17Step7,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>> {
    override fun invoke(arg9: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>> {
        return Bind17Step9(this, arg9)
    }
}
