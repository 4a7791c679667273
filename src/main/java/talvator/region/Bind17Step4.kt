/*
 * Holds argument 4 and returns the step that takes argument 5; thirteen calls, arguments 5 through
 * 17, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step4(
    val outer: Bind17Step3,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>> {
    /**
     * Builds a new step rather than changing this one, so earlier partial applications still hold
     * their own values.
     */
    override fun invoke(arg5: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>> {
        return Bind17Step5(this, arg5)
    }
}
