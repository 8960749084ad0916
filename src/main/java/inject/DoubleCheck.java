/*
 * Memoizing provider: the first get calls the wrapped provider under a lock, stores the result and
 * drops the provider, and later calls return the stored value. The static helpers avoid wrapping a
 * provider that already memoizes.
 */
package inject;

public final class DoubleCheck implements InternalProvider, dagger.Lazy {
    private static final Object UNINITIALIZED = new Object();
    /**
     * Both fields are volatile so the double-checked locking in get publishes the stored value to
     * other threads.
     */
    private volatile InternalProvider provider;
    private volatile Object value;

    private DoubleCheck(InternalProvider provider) {
        this.value = UNINITIALIZED;
        this.provider = provider;
    }

    /**
     * A provider that already implements Lazy is returned as is instead of being wrapped.
     */
    public static dagger.Lazy lazy(InternalProvider provider) {
        if (provider instanceof dagger.Lazy) {
            return (dagger.Lazy) provider;
        }
        return new DoubleCheck((InternalProvider) Preconditions.requireNonNull(provider));
    }

    public static dagger.Lazy lazyFromProvider(javax.inject.Provider provider) {
        return lazy(Providers.wrap(provider));
    }

    public static InternalProvider asDoubleCheck(InternalProvider provider) {
        Preconditions.requireNonNull(provider);
        if (provider instanceof DoubleCheck) {
            return provider;
        }
        return new DoubleCheck(provider);
    }

    /**
     * The lock is reentrant, so a recursive get on the same thread can store a value first; that
     * is accepted only if it is the same object the outer call computed.
     */
    private static Object checkReentrancy(Object current, Object computed) {
        if (current != UNINITIALIZED && current != computed) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + current + " & " + computed + ". This is likely due to a circular dependency.");
        }
        return computed;
    }

    @Override
    public Object get() {
        Object result = this.value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                Object current = this.value;
                if (current == UNINITIALIZED) {
                    result = this.provider.get();
                    this.value = checkReentrancy(this.value, result);
                    // Cleared so the provider and what it holds can be garbage collected once the
                    // value is stored.
                    this.provider = null;
                } else {
                    result = current;
                }
            }
        }
        return result;
    }
}
