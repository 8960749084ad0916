/*
 * Provider that always returns one fixed instance; create rejects null, so only the private
 * NULL_INSTANCE returns null.
 */
package inject;

public final class ProviderFactory implements Provider, dagger.Lazy {
    private static final ProviderFactory NULL_INSTANCE = new ProviderFactory((Object) null);

    private final Object instance;

    private ProviderFactory(Object obj) {
        this.instance = obj;
    }

    public static Provider create(Object instance) {
        return new ProviderFactory(Preconditions.requireNonNullWithMessage(instance, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
