package talvator.region;

/**
 * Implementations return true to accept a pair.
 */
public interface ValueFilter<VType>
{
    /**
     * Tests a double/VType pair of values.
     *
     * @param k
     *          The double value.
     * @param value
     *          The VType value.
     */
    boolean accept(double k, VType value);

}
