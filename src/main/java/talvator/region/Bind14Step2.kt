/*
 * Holds argument 2 and returns the step for argument 3; twelve calls, arguments 3 through 14,
 * remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

/**
 * Through outer, this step keeps Bind14Step1 reachable, so argument 1 and block stay in memory as
 * long as this step does.
 */
internal class Bind14Step2(
    val outer: Bind14Step1,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>> {
    override fun invoke(arg3: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>> {
        return Bind14Step3(this, arg3)
    }
}
