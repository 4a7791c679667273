/*
 * Narrows ObjectGroup to a set, redeclaring contains for KType keys.
 */
package talvator.region;

public interface ObjectSet<KType> extends ObjectGroup<KType> {
    @Override
    boolean contains(KType key);
}
