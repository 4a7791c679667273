package talvator.region;

import java.util.Iterator;

/**
 * Map with primitive long keys; iterating it yields LongPairCursor entries.
 */
public interface LongKeyMap extends Iterable<LongPairCursor> {
    <T extends LongPairFilter> T putKeyElement(T filter);

    boolean containsKey(long key);

    <T extends LongPairVisitor> T putValueElement(T visitor);

    boolean isEmpty();

    @Override
    Iterator<LongPairCursor> iterator();

    KeyCollection keys();

    int indexOfKey(LongPairFilter filter);

    int removeAll(LongCondition condition);

    int removeAll(LongElements elements);

    int size();

    ValueCollection values();
}
