package inject;

public abstract class Providers {

    public static InternalProvider wrap(final c3.a_2 provider) {
        Preconditions.requireNonNull(provider);
        return new InternalProvider() {
            @Override
            public Object get() {
                return provider.get();
            }
        };
    }
}
