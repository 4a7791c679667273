/*
 * Callback interface taking one byte and one float per call.
 */
package talvator.region;

public interface Listener {
    void onValue(byte b, float f);
}
