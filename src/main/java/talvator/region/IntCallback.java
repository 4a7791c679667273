/*
 * A callback that takes one int and returns nothing.
 */
package talvator.region;

public interface IntCallback {
	void apply(int i);
}
