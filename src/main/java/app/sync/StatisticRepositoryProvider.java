package app.sync;

import app.dao.StatisticDao;

import inject.e_2;

import c3.a_2;

/**
 * Each get returns a new ModelProvider. The store provider must supply a StatisticDao or the cast
 * throws.
 */
public final class StatisticRepositoryProvider implements e_2 {
    private final a_2 storeProvider;

    public StatisticRepositoryProvider(a_2 storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static StatisticRepositoryProvider create(a_2 storeProvider) {
        return new StatisticRepositoryProvider(storeProvider);
    }

    public static ModelProvider createRepository(StatisticDao stateRepository) {
        return new ModelProvider(stateRepository);
    }

    @Override
    public ModelProvider get() {
        return createRepository((StatisticDao)storeProvider.get());
    }
}
