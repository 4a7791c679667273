/*
 * Declares a map contract keyed by short values, with key and value lookups, counts, containment
 * and emptiness tests, key and value views, copying into a target, and iteration over entries.
 */
package talvator.region;

import java.util.Iterator;

public interface PrimitiveMap extends Iterable<PrimitiveMapEntry> {

	<T extends MapSubtype> T getOrPutSubMap(T subtype);

    int indexOfKey(MapTarget value);

    <T extends MapTarget > T copyInto(T map);

    int indexOfValue(KeyValueMap map);

    int countOf(KeyRef key);

    boolean containsKey(short key);

    boolean isEmpty();

    @Override
    Iterator<PrimitiveMapEntry> iterator();

    KeyIterable keys();

    int size();

    ShortCollection values();

}
