/*
 * Holds argument 1 of seventeen and returns the step that takes argument 2.
 */
package talvator.region

import kotlin.jvm.functions.Function1

/**
 * Because outer is typed exactly as Bind17Step0, block is reachable from here as outer.block
 * without a cast.
 */
internal class Bind17Step1(
    val outer: Bind17Step0,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>>>> {
    /**
     * A fresh Bind17Step2 is built on each call, so this step can be reused for several second
     * arguments.
     */
    override fun invoke(arg2: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>>> {
        return Bind17Step2(this, arg2)
    }
}
