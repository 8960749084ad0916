/*
 * Adapts a javax.inject.Provider to InternalProvider by forwarding each get, without caching; a
 * null provider throws when wrap is called.
 */
package inject;

public abstract class Providers {

    public static InternalProvider wrap(final javax.inject.Provider provider) {
        Preconditions.requireNonNull(provider);
        return new InternalProvider() {
            @Override
            public Object get() {
                return provider.get();
            }
        };
    }
}
