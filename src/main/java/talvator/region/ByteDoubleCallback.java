/*
 * Callback that receives a byte and a double and returns nothing.
 */
package talvator.region;

public interface ByteDoubleCallback {
    void accept(byte b, double d);
}
