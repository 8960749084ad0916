/*
 * Dagger factory that builds a new PendingRequestRepository on every get() from an injected DAO
 * provider.
 */
package app.sync;

import app.dao.PendingRequestDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingRequestRepositoryProvider implements Factory {
    private final Provider storeProvider;

    public PendingRequestRepositoryProvider(Provider storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static PendingRequestRepositoryProvider create(Provider storeProvider) {
        return new PendingRequestRepositoryProvider(storeProvider);
    }

    /**
     * Builds the repository directly from a DAO already in hand.
     */
    public static PendingRequestRepository createRepository(PendingRequestDao store) {
        return new PendingRequestRepository(store);
    }

    @Override
    public PendingRequestRepository get() {
        // The raw provider result is cast to PendingRequestDao, so a wrong type fails here.
        return createRepository((PendingRequestDao)storeProvider.get());
    }
}
