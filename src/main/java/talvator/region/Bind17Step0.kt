/*
 * Begins a chain of seventeen one-argument calls over a 17-argument block. Each invoke allocates a
 * new immutable step that records one value and links back to the step before it.
 */
package talvator.region

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function17

/** Curried form of a 17-argument function; each step captures one argument. */
internal class Bind17Step0(
    val block: Function17<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>>>>> {
    /**
     * Takes argument 1 and returns the step for argument 2. Block is not invoked here, and nothing
     * is checked, so null is accepted.
     */
    override fun invoke(arg1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>>>> {
        // Passing this makes this object the end of the outer chain, and it is the only step that
        // holds block.
        return Bind17Step1(this, arg1)
    }
}
