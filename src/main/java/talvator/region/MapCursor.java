package talvator.region;

/**
 * A cursor exposing index, key, and value.
 */
public final class MapCursor {

    /**
     * The index within the map.
     */
    public int index;

    /**
     * The key of the entry.
     */
    public int key;

    /**
     * The value of the entry.
     */
    public double value;

    /**
     * Shows index, key and value together, which makes a cursor easy to read in logs.
     */
    @Override
    public String toString() {
        return "[cursor, index: " + index + ", key: " + key + ", value: " + value + "]";
    }
}
