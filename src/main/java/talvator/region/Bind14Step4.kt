/*
 * Holds argument 4 and produces the step for argument 5; ten calls, arguments 5 through 14, are
 * needed before block runs.
 */
package talvator.region

import kotlin.jvm.functions.Function1

/**
 * Because outer is typed exactly as Bind14Step3, the last step can chain .outer reads without
 * casts.
 */
internal class Bind14Step4(
    val outer: Bind14Step3,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>> {
    override fun invoke(arg5: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>> {
        return Bind14Step5(this, arg5)
    }
}
