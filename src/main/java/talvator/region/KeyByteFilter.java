/*
 * Tests one key together with its byte value and returns whether the pair is accepted.
 */
package talvator.region;

public interface KeyByteFilter<KType> {
    boolean accept(KType key, byte value);
}
