package talvator.region;

/**
 * Math helper functions.
 */
public class MathUtil
{

    /**
     * Compute a min value
     */
    static public double min(double a, double b) {
    	// Delegates to Math.min, so a NaN argument gives NaN, and -0.0 counts as smaller than 0.0.
    	return Math.min(a,b);
    }
}
