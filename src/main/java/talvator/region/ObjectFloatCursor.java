/*
 * Mutable entry holder with public index, object key and float value fields, printed by toString
 * in a bracketed form.
 */
package talvator.region;

public final class ObjectFloatCursor<KType> {
    public int index;
    public KType key;
    public float value;

    @Override
    public String toString() {
        return "[cursor, index: " + this.index + ", key: " + this.key + ", value: " + this.value + "]";
    }
}
