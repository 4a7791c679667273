/*
 * Starts a chain of one-argument calls that ends by calling block with fourteen values. Each call
 * builds a new immutable step that records one value and links back to the step before it.
 */
package talvator.region

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function14

/** Curried form of a 14-argument function; each step captures one argument. */
internal class Bind14Step0(
    val block: Function14<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
) : Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>>> {
    /**
     * Takes the first of the fourteen values. Block is not called here, and nothing is checked, so
     * null is accepted.
     */
    override fun invoke(arg1: Any?): Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Function1<Any?, Any?>>>>>>>>>>>>> {
        // Passing this lets the final step walk back through outer to reach block.
        return Bind14Step1(this, arg1)
    }
}
