package app.compliance;

import app.action3.AppScheduler;
import app.dao.ManagedAppDao;
import app.policy.CoroutineScopes;
import app.policy.DeviceManager;
import c3.a_2;

public final class StoreCache {
    private final a_2 contextProvider;
    private final a_2 configProvider;
    private final a_2 dataProvider;
    private final a_2 managerProvider;

    public StoreCache(a_2 context, a_2 config, a_2 data, a_2 manager) {
        this.contextProvider = context;
        this.configProvider = config;
        this.dataProvider = data;
        this.managerProvider = manager;
    }

    public static StoreCache create(
            a_2 context, a_2 config, a_2 data, a_2 manager) {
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

    public RestrictionManager createRequest(String packageName) {
        return newRequest(
                (DeviceManager) contextProvider.get(),
                (AppScheduler) configProvider.get(),
                (CoroutineScopes) dataProvider.get(),
                (ManagedAppDao) managerProvider.get(),
                packageName);
    }
}
