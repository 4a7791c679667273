/*
 * Returns a value of type T each time get is called.
 */
package talvator.region;

public interface Provider<T> {
    T get();
}
