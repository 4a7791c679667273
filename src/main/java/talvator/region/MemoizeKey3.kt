/*
 * Data-class key over three arguments; invoke applies any three-argument function to them.
 */
package talvator.region

internal data class MemoizeKey3<P1, P2, P3, R>(
    val p1: P1,
    val p2: P2,
    val p3: P3
) : FunctionInvoker<Function3<P1, P2, P3, R>, R> {

    override fun invoke(f: Function3<P1, P2, P3, R>): R = f(p1, p2, p3)
}
