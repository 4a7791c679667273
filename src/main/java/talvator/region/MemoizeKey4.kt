/*
 * Holds four arguments as a data-class key (equality from p1 to p4) and applies any four-argument
 * function to them.
 */
package talvator.region

internal data class MemoizeKey4<P1, P2, P3, P4, R>(
        val p1: P1,
        val p2: P2,
        val p3: P3,
        val p4: P4,
) : FunctionInvoker<(P1, P2, P3, P4) -> R, R> {
    override fun invoke(f: (P1, P2, P3, P4) -> R): R = f(p1, p2, p3, p4)
}
