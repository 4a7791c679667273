/*
 * Declares a map from char keys to values that can be iterated over entries, traversed with
 * visitors, searched by key, counted, sized, and bulk-pruned by predicate or key collection.
 */
package talvator.region;

import java.util.Iterator;

public interface CharObjectMap<VType> extends Iterable<CharObjectEntry<VType>> {
    <T extends EntryVisitor<? super VType>> T visitEntries(T visitor);

    <T extends ValueVisitor<? super VType>> T visitKeys(T visitor);

    int removeIf(CharPredicate predicate);

    int removeKeys(CharCollection keys);

    boolean containsKey(char key);

    boolean isEmpty();

    @Override
    Iterator<CharObjectEntry<VType>> iterator();

    CharSet keys();

    int countMatching(ValueVisitor<? super VType> visitor);

    int size();

    ValueCollection<VType> values();
}
