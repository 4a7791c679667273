package talvator.region;

/**
 * Tests a char together with a double value.
 */
public interface CharDoublePredicate {

	/**
	 * The result depends on both arguments together.
	 */
	boolean test(char c, double value);

}
