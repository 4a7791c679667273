/*
 * Records argument 3 and returns the step for argument 4. Each returned type is one Function1
 * layer shorter than the step's own type.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step3(
    val outer: Bind17Step2,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>> {
    /**
     * Stores arg4 unchanged; any value, null included, is accepted.
     */
    override fun invoke(arg4: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>> {
        return Bind17Step4(this, arg4)
    }
}
