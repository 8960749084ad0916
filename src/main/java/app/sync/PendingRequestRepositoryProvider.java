package app.sync;

import app.dao.PendingRequestDao;

import inject.e_2;

import c3.a_2;

/**
 * Creates a fresh repository on every get. The cast requires the store provider to supply a
 * PendingRequestDao.
 */
public final class PendingRequestRepositoryProvider implements e_2 {
    private final a_2 storeProvider;

    public PendingRequestRepositoryProvider(a_2 storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static PendingRequestRepositoryProvider create(a_2 storeProvider) {
        return new PendingRequestRepositoryProvider(storeProvider);
    }

    public static PendingRequestRepository createRepository(PendingRequestDao store) {
        return new PendingRequestRepository(store);
    }

    @Override
    public PendingRequestRepository get() {
        return createRepository((PendingRequestDao)storeProvider.get());
    }
}
