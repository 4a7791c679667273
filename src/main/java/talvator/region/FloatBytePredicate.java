/*
 * A boolean test over a float paired with a byte.
 */
package talvator.region;

public interface FloatBytePredicate {
	boolean test(float f, byte b);
}
