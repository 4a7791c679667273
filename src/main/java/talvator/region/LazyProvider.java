package talvator.region;

import dagger.internal.Preconditions;

public final class LazyProvider<T> implements Provider2<Provider<T>> {
    private final Provider2<T> provider;

    private LazyProvider(Provider2<T> provider) {
        this.provider = provider;
    }

    public static <T> Provider2<Provider<T>> create(Provider2<T> provider) {
        return new LazyProvider<>(Preconditions.checkNotNull(provider));
    }

    @Override
    public Provider<T> get() {
        // Wraps the stored provider on every call; this class caches nothing itself.
        return DoubleCheck.lazy(this.provider);
    }
}
