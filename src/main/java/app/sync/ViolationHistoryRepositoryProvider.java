/*
 * Dagger factory that builds a new ViolationHistoryEntryEntityService on every get() from an
 * injected DAO provider.
 */
package app.sync;

import app.dao.ViolationHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViolationHistoryRepositoryProvider implements Factory {
    private final Provider storeProvider;

    public ViolationHistoryRepositoryProvider(Provider storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ViolationHistoryRepositoryProvider create(Provider storeProvider) {
        return new ViolationHistoryRepositoryProvider(storeProvider);
    }

    /**
     * Builds the service directly from a DAO already in hand.
     */
    public static ViolationHistoryEntryEntityService createRepository(ViolationHistoryDao dao) {
        return new ViolationHistoryEntryEntityService(dao);
    }

    @Override
    public ViolationHistoryEntryEntityService get() {
        // The raw provider result is cast to ViolationHistoryDao, so a wrong type fails here.
        return createRepository((ViolationHistoryDao)storeProvider.get());
    }
}
