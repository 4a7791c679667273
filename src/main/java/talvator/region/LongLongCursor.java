/*
 * Mutable holder for one entry's position, key and value, whose public fields are read and written
 * directly.
 */
package talvator.region;

public final class LongLongCursor {
    public int index;
    public long key;
    public long value;

    @Override
    public String toString() {
        return "[cursor, index: " + this.index + ", key: " + this.key + ", value: " + this.value + "]";
    }
}
