/*
 * Holds the first argument and hands out the step that takes the second.
 */
package talvator.region

import kotlin.jvm.functions.Function1

/**
 * Both fields are read only through outer from later steps; arg here is argument 1.
 */
internal class Bind14Step1(
    val outer: Bind14Step0,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>> {
    /**
     * Each call returns a fresh step, so one Bind14Step1 can be applied to several second
     * arguments independently.
     */
    override fun invoke(arg2: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>> {
        return Bind14Step2(this, arg2)
    }
}
