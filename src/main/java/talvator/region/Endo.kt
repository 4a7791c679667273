/*
 * Wraps an A-to-A function; compose joins two through compose1.
 */
package talvator.region

data class Endo<A>(val f: Function1<A, A>) {

    fun compose(g: Endo<A>): Endo<A> = Endo(compose1(f, g.f))

    companion object
}
