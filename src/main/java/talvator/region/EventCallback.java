/*
 * A single-method callback that receives an Event to act on.
 */
package talvator.region;

public interface EventCallback {
	void handle(Event evt);
}
