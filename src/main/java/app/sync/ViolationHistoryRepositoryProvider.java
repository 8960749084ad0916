package app.sync;

import app.dao.ViolationHistoryDao;

import inject.e_2;

import c3.a_2;

/**
 * Builds a new ViolationHistoryEntryEntityService on every get. No instance is shared, and the
 * cast requires a ViolationHistoryDao.
 */
public final class ViolationHistoryRepositoryProvider implements e_2 {
    private final a_2 storeProvider;

    public ViolationHistoryRepositoryProvider(a_2 storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static ViolationHistoryRepositoryProvider create(a_2 storeProvider) {
        return new ViolationHistoryRepositoryProvider(storeProvider);
    }

    public static ViolationHistoryEntryEntityService createRepository(ViolationHistoryDao dao) {
        return new ViolationHistoryEntryEntityService(dao);
    }

    @Override
    public ViolationHistoryEntryEntityService get() {
        return createRepository((ViolationHistoryDao)storeProvider.get());
    }
}
