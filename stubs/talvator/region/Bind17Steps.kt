// Stand-in for the last three steps of the library's curried 17-argument function
// (Bind17Step0..Bind17Step13 are in the tree), written like the Bind14 chain's last steps.
package talvator.region

import kotlin.jvm.functions.Function1

internal class Bind17Step14(
    val outer: Bind17Step13,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Function1<Any?, Any?>>> {
    override fun invoke(arg15: Any?): Function1<Any?, Function1<Any?, Any?>> = Bind17Step15(this, arg15)
}

internal class Bind17Step15(
    val outer: Bind17Step14,
    val arg: Any?,
) : Function1<Any?, Function1<Any?, Any?>> {
    override fun invoke(arg16: Any?): Function1<Any?, Any?> = Bind17Step16(this, arg16)
}

internal class Bind17Step16(
    val outer: Bind17Step15,
    val arg: Any?,
) : Function1<Any?, Any?> {
    // Last step: argument k is held by step k, 16 minus k outer links above this one, and block by
    // step 0; the order must match block's parameters.
    override fun invoke(arg17: Any?): Any? {
        val s13 = outer.outer.outer
        val s9 = s13.outer.outer.outer.outer
        val s5 = s9.outer.outer.outer.outer
        val s1 = s5.outer.outer.outer.outer
        return s1.outer.block(
            s1.arg, s5.outer.outer.outer.arg, s5.outer.outer.arg, s5.outer.arg,
            s5.arg, s9.outer.outer.outer.arg, s9.outer.outer.arg, s9.outer.arg,
            s9.arg, s13.outer.outer.outer.arg, s13.outer.outer.arg, s13.outer.arg,
            s13.arg, outer.outer.arg, outer.arg, arg,
            arg17,
        )
    }
}
