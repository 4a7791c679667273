/*
 * Adapts a Dagger Provider into a provider of Lazy values: create rejects a null provider, and
 * each get() wraps it in a new DoubleCheck Lazy that computes once and caches.
 */
package talvator.region;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LazyProvider<T> implements Provider<Lazy<T>> {
    private final Provider<T> provider;

    private LazyProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Provider<Lazy<T>> create(Provider<T> provider) {
        return new LazyProvider<>(Preconditions.checkNotNull(provider));
    }

    @Override
    public Lazy<T> get() {
        return DoubleCheck.lazy(this.provider);
    }
}
