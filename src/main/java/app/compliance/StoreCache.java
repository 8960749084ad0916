/*
 * Factory that builds a RestrictionManager for a package name, pulling a device manager,
 * scheduler, coroutine scopes and managed-app DAO from four providers on each call. The providers
 * are raw, so get() casts each result; a provider yielding the wrong type fails with
 * ClassCastException at that call.
 */
package app.compliance;

import app.action3.AppScheduler;
import app.dao.ManagedAppDao;
import app.policy.CoroutineScopes;
import app.policy.DeviceManager;
import javax.inject.Provider;

public final class StoreCache {
    private final Provider contextProvider;
    private final Provider configProvider;
    private final Provider dataProvider;
    private final Provider managerProvider;

    public StoreCache(Provider context, Provider config, Provider data, Provider manager) {
        this.contextProvider = context;
        this.configProvider = config;
        this.dataProvider = data;
        this.managerProvider = manager;
    }

    public static StoreCache create(
            Provider context, Provider config, Provider data, Provider manager) {
        return new StoreCache(context, config, data, manager);
    }

    public static RestrictionManager newRequest(
            DeviceManager context,
            AppScheduler config,
            CoroutineScopes data,
            ManagedAppDao manager,
            String packageName) {
        return new RestrictionManager(context, config, data, manager, packageName);
    }

    /**
     * Each call builds a new manager; nothing is cached per package name.
     */
    public RestrictionManager get(String packageName) {
        return newRequest(
                (DeviceManager) contextProvider.get(),
                (AppScheduler) configProvider.get(),
                (CoroutineScopes) dataProvider.get(),
                (ManagedAppDao) managerProvider.get(),
                packageName);
    }
}
