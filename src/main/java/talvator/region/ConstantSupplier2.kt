package talvator.region

internal class ConstantSupplier2(private val value: Any?) : Function0<Any?> {
    /**
     * Returns the same captured value on every call, null included.
     */
    override fun invoke(): Any? = value
}
