/*
 * Declares a map keyed by int that registers children and entries, answers key and membership
 * queries, removes in bulk by collection and iterates its contents as MapCursor objects.
 */
package talvator.region;

import java.util.Iterator;

public interface NodeMap extends Iterable<MapCursor>
{
    public <T extends MapChild> T registerChild(T child);

    public <T extends MapEntry> T registerEntry(T entry);

    public boolean containsKey(int key);

    public int indexOfChild(MapChild item);

    public boolean isEmpty();

    @Override
    public Iterator<MapCursor> iterator();

    public IntKeySet keys();

    public int removeAll(ItemCollection collection);

    public int removeAll(ChildCollection children);

    public int size();

    public ValueCollection values();
}
