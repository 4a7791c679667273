/*
 * Records argument 5 and returns the step that takes argument 6; nine calls, arguments 6 through
 * 14, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step5(
    val outer: Bind14Step4,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>> {
    /**
     * Calling this twice gives two independent chains that share arguments 1 to 5.
     */
    override fun invoke(arg6: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>> {
        return Bind14Step6(this, arg6)
    }
}
