/*
 * Placeholder provider that can be handed out before its real provider exists, then bound once
 * with setDelegate; get forwards to the bound provider.
 */
package inject;

public final class DelegateFactory implements Provider {
    private InternalProvider delegate;

    @Override
    public Object get() {
        if (delegate != null) {
            return delegate.get();
        }
        // Calling get before binding throws.
        throw new IllegalStateException();
    }

    /**
     * The first argument must be a DelegateFactory or the cast throws; a null delegate or a second
     * binding also throws.
     */
    public static void setDelegate(InternalProvider delegateFactory, InternalProvider delegate) {
        assignDelegate((DelegateFactory) delegateFactory, delegate);
    }

    private static void assignDelegate(DelegateFactory delegateFactory, InternalProvider delegate) {
        Preconditions.requireNonNull(delegate);
        if (delegateFactory.delegate != null) {
            throw new IllegalStateException();
        }
        delegateFactory.delegate = delegate;
    }
}
