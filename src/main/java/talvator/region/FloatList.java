package talvator.region;

import java.util.RandomAccess;

public interface FloatList extends FloatCollection, RandomAccess
{
    @Override
    int indexOfFloat(float paramFloat);

    @Override
    void addFloat(float paramFloat);

    float get(int paramInt);

    float setAt(int paramInt, float paramFloat);

    int indexOf(float paramFloat);

    int lastIndexOf(float paramFloat);

    float remove(int paramInt);

    /**
     * Removes indices from start up to but not including endExclusive, so (2, 5) removes three
     * elements.
     */
    void removeRange(int start, int endExclusive);

    @Override
    int occurrenceIndex(float paramFloat);

    void insertAt(int paramInt, float paramFloat);
}
