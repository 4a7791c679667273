/*
 * Declares key tests, size and emptiness, key and value views, a filter-based lookup that returns
 * an int index, and two removeAll forms that each return an int.
 */
package talvator.region;

import java.util.Iterator;

/**
 * Map with primitive long keys; iterating it yields LongLongCursor entries.
 */
public interface LongKeyMap extends Iterable<LongLongCursor> {
    <T extends LongPairFilter> T putKeyElement(T filter);

    boolean containsKey(long key);

    <T extends LongPairVisitor> T putValueElement(T visitor);

    boolean isEmpty();

    @Override
    Iterator<LongLongCursor> iterator();

    KeyCollection keys();

    int indexOfKey(LongPairFilter filter);

    int removeAll(LongCondition condition);

    int removeAll(LongElements elements);

    int size();

    ValueCollection values();
}
