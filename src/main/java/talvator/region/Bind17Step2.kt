/*
 * Holds argument 2 and returns the step that takes argument 3; fifteen calls, arguments 3 through
 * 17, remain.
 */
package talvator.region

import kotlin.jvm.functions.Function1

/**
 * Through outer, this step keeps Bind17Step1 reachable, and with it argument 1 and block, for as
 * long as it lives.
 */
internal class Bind17Step2(
    val outer: Bind17Step1,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>>> {
    override fun invoke(arg3: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>> {
        return Bind17Step3(this, arg3)
    }
}
