/*
 * An int-keyed hash map whose storage, put and load handling all live in BaseHashMap. This class
 * supplies only the hash-index function and the constructors. fromArrays fills a new map pair by
 * pair in array order.
 */
package talvator.region;

public class FastIntByteMap extends BaseHashMap {

    public static FastIntByteMap fromArrays(int[] keys, byte[] values) {
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Arrays of keys and values must have an identical length.");
        }
        // Sized to the key count, and pairs go in array order, so a repeated key ends up however
        // BaseHashMap.put treats duplicates.
        final FastIntByteMap map = new FastIntByteMap(keys.length);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    @Override
    protected int hashIndex(int key) {
        // Keys pass through HashUtils.mix before indexing rather than being used as their own
        // hash.
        return HashUtils.mix(key);
    }

    public FastIntByteMap() {
        // The default capacity is 4, with the 0.75 load factor from the next constructor.
        this(4);
    }

    public FastIntByteMap(int initialCapacity) {
        this(initialCapacity, 0.75);
    }

    public FastIntByteMap(int initialCapacity, double loadFactor) {
        super(initialCapacity, loadFactor, HashStrategies.defaultStrategy());
    }

}
