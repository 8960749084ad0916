/*
 * Creates kiosk loader tasks from injected providers. An instance keeps one Provider per
 * dependency. Each createKioskLoader call invokes get() on every provider once and passes the
 * results, with the compliance flag and listener, to the static newKioskLoader, which constructs a
 * KioskWhitelistTask. Callers that already hold resolved objects can call the static method
 * directly.
 */
package app.compliance;

import app.files.AppDirectories;

import app.dao.ManagedAppDao;

import app.policy.NetworkManager;
import app.policy.StoreApplicationManager;

import android.content.Context;

import javax.inject.Provider;

import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.threading.BackgroundTask;

public final class KioskLoaderFactory {
    private final Provider<Context> contextProvider;
    private final Provider<AppDirectories> apkFileProvider;
    private final Provider<KioskConfigurationService> configProvider;
    private final Provider<StoreApplicationManager> storeDataProvider;
    private final Provider<ManagedAppDao> storeProvider;
    private final Provider<NetworkManager> sessionProvider;

    /**
     * The parameters arrive in a different order from the field declarations; each one is stored
     * in the field of the same name.
     */
    public KioskLoaderFactory(Provider<Context> contextProvider, Provider<ManagedAppDao> storeProvider, Provider<StoreApplicationManager> storeDataProvider, Provider<AppDirectories> apkFileProvider, Provider<KioskConfigurationService> configProvider, Provider<NetworkManager> sessionProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.storeDataProvider = storeDataProvider;
        this.apkFileProvider = apkFileProvider;
        this.configProvider = configProvider;
        this.sessionProvider = sessionProvider;
    }

    public static KioskLoaderFactory of(Provider<Context> contextProvider, Provider<ManagedAppDao> storeProvider, Provider<StoreApplicationManager> storeDataProvider, Provider<AppDirectories> apkFileProvider, Provider<KioskConfigurationService> configProvider, Provider<NetworkManager> sessionProvider) {
        return new KioskLoaderFactory(contextProvider, storeProvider, storeDataProvider, apkFileProvider, configProvider, sessionProvider);
    }

    /**
     * Arguments are passed through in the same order as KioskLoader's constructor: context,
     * managed app DAO, store loader, directories, configuration, network manager, flag, listener.
     * The parameters named ...Provider here are plain objects, not Providers.
     */
    public static KioskWhitelistTask newKioskLoader(Context context, ManagedAppDao storeProvider, StoreApplicationManager storeDataProvider, AppDirectories apkFileProvider, KioskConfigurationService configProvider, NetworkManager sessionProvider, boolean isCompliant, BackgroundTask.TaskListener listener) {
        return new KioskWhitelistTask(context, storeProvider, storeDataProvider, apkFileProvider, configProvider, sessionProvider, isCompliant, listener);
    }

    /**
     * Dependencies are resolved at this call, not when the returned task later runs.
     */
    public KioskWhitelistTask createKioskLoader(boolean isCompliant, BackgroundTask.TaskListener listener) {
        return newKioskLoader(this.contextProvider.get(), this.storeProvider.get(), this.storeDataProvider.get(), this.apkFileProvider.get(), this.configProvider.get(), this.sessionProvider.get(), isCompliant, listener);
    }
}
