/*
 * Records argument 3 and returns the step that takes argument 4. The returned type is one
 * Function1 layer shorter than this step's own type.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step3(
    val outer: Bind14Step2,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>> {
    /**
     * No validation happens here, so any value, including null, is stored as argument 4.
     */
    override fun invoke(arg4: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>> {
        return Bind14Step4(this, arg4)
    }
}
