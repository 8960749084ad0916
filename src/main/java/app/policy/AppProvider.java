/*
 * Builds an AppDownloadManager for dependency injection by pulling the context, managed-app DAO,
 * network stats reporter, task scheduler, app directories and request factory from six providers
 * and passing them to its constructor. create and provideInstance let the same construction run
 * with or without providers, and get resolves every provider on each call, so each call yields a
 * new manager.
 */
package app.policy;

import android.content.Context;

import app.action3.NetworkStatsReporter;
import app.codec.RelutionRequestFactory;
import app.dao.ManagedAppDao;
import dagger.internal.Factory;
import app.files.AppDirectories;
import javax.inject.Provider;

import com.misalia.threading.TaskScheduler;

public final class AppProvider implements Factory {
    private final Provider appDirectoriesProvider;
    private final Provider contextProvider;
    private final Provider networkStatsReporterProvider;
    private final Provider managedAppDaoProvider;
    private final Provider threadingQueueProvider;
    private final Provider requestFactoryProvider;

    /**
     * The argument order is context, DAO, stats reporter, scheduler, directories, request factory,
     * which is the order get unpacks them in. Because the Provider types are raw, a mix-up only
     * shows as a ClassCastException when get runs.
     */
    public AppProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.contextProvider = provider;
        this.managedAppDaoProvider = provider2;
        this.networkStatsReporterProvider = provider3;
        this.threadingQueueProvider = provider4;
        this.appDirectoriesProvider = provider5;
        this.requestFactoryProvider = provider6;
    }

    public static AppProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new AppProvider(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static AppDownloadManager provideInstance(Context context, ManagedAppDao managedAppDao, NetworkStatsReporter networkStatsReporter, TaskScheduler taskScheduler, AppDirectories appDirectories, RelutionRequestFactory relutionRequestFactory) {
        return new AppDownloadManager(context, managedAppDao, networkStatsReporter, taskScheduler, appDirectories, relutionRequestFactory);
    }

    @Override
    public AppDownloadManager get() {
        return provideInstance((Context) this.contextProvider.get(), (ManagedAppDao) this.managedAppDaoProvider.get(), (NetworkStatsReporter) this.networkStatsReporterProvider.get(), (TaskScheduler) this.threadingQueueProvider.get(), (AppDirectories) this.appDirectoriesProvider.get(), (RelutionRequestFactory) this.requestFactoryProvider.get());
    }
}
