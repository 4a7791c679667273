/*
 * A contract for an object that exposes an int bit mask, flag tests and validity.
 */
package talvator.region;

public interface MaskCheck {
	boolean isValid();

	boolean hasFlag(int mask);

	int getMask();
}
