/*
 * Contract for a byte set: membership, size, emptiness, array form, iteration over ByteEntry
 * items, and visitor and condition hooks typed to their argument.
 */
package talvator.region;

import java.util.Iterator;

public interface ByteSet extends Iterable<ByteEntry> {
    <T extends ByteVisitor> T addAllTo(T visitor);

    <T extends ByteCondition> T addAllFrom(T condition);

    boolean contains(byte b);

    boolean isEmpty();

    @Override
    Iterator<ByteEntry> iterator();

    int size();

    byte[] toArray();
}
