/*
 * Holds argument 12; its invoke returns the last step, so after argument 13 only argument 14 is
 * needed.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind14Step12(
    val outer: Bind14Step11,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {
    override fun invoke(arg13: Any?): Function1<Any?, Any?> {
        return Bind14Step13(this, arg13)
    }
}
