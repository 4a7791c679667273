/*
 * Calls a zero-argument function and returns its result; equality compares only p1.
 */
package talvator.region

import kotlin.jvm.functions.Function0

internal data class MemoizeKey0<R>(val p1: Byte): FunctionInvoker<Function0<R>, R> {
    override operator fun invoke(f: Function0<R>): R {
        return f.invoke()
    }
}
