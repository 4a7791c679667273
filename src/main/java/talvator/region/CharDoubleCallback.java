/*
 * Callback that receives a char and a double and returns nothing.
 */
package talvator.region;

public interface CharDoubleCallback {
    void accept(char c, double d);
}
