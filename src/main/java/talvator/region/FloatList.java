/*
 * Declares an indexed, random-access list of primitive floats that adds positional get, set,
 * insert and removal to the float collection operations it inherits.
 */
package talvator.region;

import java.util.RandomAccess;

public interface FloatList extends FloatCollection, RandomAccess
{
    @Override
    int indexOfFloat(float value);

    @Override
    void addFloat(float value);

    float get(int index);

    float setAt(int index, float value);

    int indexOf(float value);

    int lastIndexOf(float value);

    float remove(int index);

    void removeRange(int start, int endExclusive);

    @Override
    int occurrenceIndex(float value);

    void insertAt(int index, float value);
}
