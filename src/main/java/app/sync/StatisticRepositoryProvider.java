/*
 * Dagger factory that builds a new ModelProvider on every get() from an injected StatisticDao
 * provider.
 */
package app.sync;

import app.dao.StatisticDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticRepositoryProvider implements Factory {
    private final Provider storeProvider;

    public StatisticRepositoryProvider(Provider storeProvider) {
        this.storeProvider = storeProvider;
    }

    public static StatisticRepositoryProvider create(Provider storeProvider) {
        return new StatisticRepositoryProvider(storeProvider);
    }

    /**
     * Builds the ModelProvider directly from a DAO already in hand.
     */
    public static ModelProvider createRepository(StatisticDao stateRepository) {
        return new ModelProvider(stateRepository);
    }

    @Override
    public ModelProvider get() {
        // The raw provider result is cast to StatisticDao, so a wrong type fails here.
        return createRepository((StatisticDao)storeProvider.get());
    }
}
