/*
 * Records argument 5 and returns the step for argument 6, leaving twelve calls, arguments 6
 * through 17.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step5(
    val outer: Bind17Step4,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>> {
    /**
     * Two calls here with different values give two branches that share arguments 1 to 5.
     */
    override fun invoke(arg6: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>> {
        return Bind17Step6(this, arg6)
    }
}
