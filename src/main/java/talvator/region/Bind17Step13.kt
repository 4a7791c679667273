/*
 * Holds argument 13 and passes itself, with argument 14, to Bind17Step14, so the chain stays
 * linked through outer.
 */
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step13(
    val outer: Bind17Step12,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>> {
    override fun invoke(arg14: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> {
        return Bind17Step14(this, arg14)
    }
}
