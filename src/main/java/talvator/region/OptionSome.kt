/*
 * The non-empty Option case, wrapping one value; isEmpty returns false, and unit is a shared
 * instance holding Unit.
 */
package talvator.region

data class OptionSome<out T> constructor(val value: T) : Option<T>() {

    override val isEmpty: Boolean
        get() = false

    override fun toString(): String = "Option.Some($value)"

    companion object {
        @PublishedApi
        internal val unit: Option<Unit> = OptionSome(Unit)
    }
}
