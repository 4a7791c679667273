package talvator.region;

/**
 * Implementations return true to accept a pair.
 */
public interface FloatIntFilter
{
    /**
     * Tests a float/int pair of values.
     *
     * @param k
     *          The float value.
     * @param v
     *          The int value.
     */
    boolean accept(float k, int v);
}
