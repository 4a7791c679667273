// Stand-in for the dependency-injection runtime's caching provider, under the types the injection
// files of talvator.region use (Provider2, and Provider as the lazy handle): it asks the wrapped
// provider once, on the first get(), and returns that same instance from then on.
package talvator.region;

import java.util.Objects;

public final class DoubleCheck<T> implements Provider2<T>, Provider<T> {
    private static final Object UNSET = new Object();

    private volatile Provider2<T> provider;

    private volatile Object instance = UNSET;

    private DoubleCheck(Provider2<T> provider) {
        this.provider = provider;
    }

    /** A provider that caches the first value of the given one. */
    public static <T> Provider2<T> provider(Provider2<T> delegate) {
        Objects.requireNonNull(delegate, "provider");
        return delegate instanceof DoubleCheck ? delegate : new DoubleCheck<>(delegate);
    }

    /** A lazy handle: the given provider is asked on the first get() only. */
    public static <T> Provider<T> lazy(Provider2<T> delegate) {
        Objects.requireNonNull(delegate, "provider");
        return delegate instanceof DoubleCheck ? (DoubleCheck<T>) delegate : new DoubleCheck<>(delegate);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
