/*
 * Iterable store of symbol entries declaring typed insertion, lookup by key, counts, removal by
 * selector, character membership, size, and key and value views.
 */
package talvator.region;

import java.util.Iterator;

public interface SymbolMap extends Iterable<SymbolEntry> {

    <T extends SymbolRecord> T putOrGet(final T entry);

    int indexOf(SymbolKey key);

    int countOf(SymbolNode value);

    int removeKey(KeySelector key);

    boolean containsChar(char letter);

    boolean isEmpty();

    @Override
    Iterator<SymbolEntry> iterator();

    SymbolKeys keys();

    <T extends SymbolNode> T putNode(T toPut);

    int size();

    SymbolValues values();
}
