/*
 * Builds DefaultAppComplianceConfigurationService instances from twelve dependency providers. The
 * factory keeps only the providers, not their values, and resolves each one again on every get().
 * Arguments pass by position, so the order in get(), create() and newInstance() must match the
 * service constructor.
 */
package com.misalia.relution.model.policies;

import app.action2.ExecutorFactory;

import app.policy.CoroutineScopes;

import app.action3.AutoDeploymentManager;
import app.action3.AppScheduler;

import app.auth.SecurityStorage;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import inject.Provider;

import com.google.gson.Gson;
import com.misalia.relution.services.AppBlocker;
import com.misalia.threading.TaskScheduler;

import app.foreground.UsageEventMonitor;

import app.database.AppDatabase;

public final class DefaultAppComplianceConfigurationService_Factory implements Factory {
  /**
   * Each field holds a provider rather than an instance, so the dependency is only fetched when
   * get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * This provider supplies an AppScheduler; the pairing with the constructor parameter is by
   * position and type.
   */
  private final Provider<AppScheduler> appControlProvider;

  private final Provider<AppBlocker> appBlockerProvider;

  private final Provider<AutoDeploymentManager> autoDeployProcessorProvider;

  private final Provider<TaskScheduler> mdmQueueProvider;

  /**
   * This provider supplies an ExecutorFactory, passed as the uninstall task factory argument.
   */
  private final Provider<ExecutorFactory> uninstallTaskFactoryProvider;

  private final Provider<UsageEventMonitor> usageStatsMonitorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  public DefaultAppComplianceConfigurationService_Factory(Provider<Context> contextProvider,
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<Gson> gsonProvider,
      Provider<AppScheduler> appControlProvider, Provider<AppBlocker> appBlockerProvider,
      Provider<AutoDeploymentManager> autoDeployProcessorProvider,
      Provider<TaskScheduler> mdmQueueProvider,
      Provider<ExecutorFactory> uninstallTaskFactoryProvider,
      Provider<UsageEventMonitor> usageStatsMonitorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // never creates any dependency.
    this.contextProvider = contextProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.gsonProvider = gsonProvider;
    this.appControlProvider = appControlProvider;
    this.appBlockerProvider = appBlockerProvider;
    this.autoDeployProcessorProvider = autoDeployProcessorProvider;
    this.mdmQueueProvider = mdmQueueProvider;
    this.uninstallTaskFactoryProvider = uninstallTaskFactoryProvider;
    this.usageStatsMonitorProvider = usageStatsMonitorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
  }

  @Override
  public DefaultAppComplianceConfigurationService get() {
    // Each call asks all twelve providers in constructor order and builds a new service, so two
    // calls give two distinct services.
    return newInstance(contextProvider.get(), sessionHolderProvider.get(), appDatabaseProvider.get(), gsonProvider.get(), appControlProvider.get(), appBlockerProvider.get(), autoDeployProcessorProvider.get(), mdmQueueProvider.get(), uninstallTaskFactoryProvider.get(), usageStatsMonitorProvider.get(), sharedPreferencesProvider.get(), coroutineManagerProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same twelve providers.
   */
  public static DefaultAppComplianceConfigurationService_Factory create(
      Provider<Context> contextProvider, Provider<SecurityStorage> sessionHolderProvider,
      Provider<AppDatabase> appDatabaseProvider, Provider<Gson> gsonProvider,
      Provider<AppScheduler> appControlProvider, Provider<AppBlocker> appBlockerProvider,
      Provider<AutoDeploymentManager> autoDeployProcessorProvider,
      Provider<TaskScheduler> mdmQueueProvider,
      Provider<ExecutorFactory> uninstallTaskFactoryProvider,
      Provider<UsageEventMonitor> usageStatsMonitorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CoroutineScopes> coroutineManagerProvider) {
    return new DefaultAppComplianceConfigurationService_Factory(contextProvider, sessionHolderProvider, appDatabaseProvider, gsonProvider, appControlProvider, appBlockerProvider, autoDeployProcessorProvider, mdmQueueProvider, uninstallTaskFactoryProvider, usageStatsMonitorProvider, sharedPreferencesProvider, coroutineManagerProvider);
  }

  /**
   * Builds a service directly from ready values, skipping the providers; useful when the
   * dependencies are already resolved.
   */
  public static DefaultAppComplianceConfigurationService newInstance(Context context,
      SecurityStorage sessionHolder, AppDatabase appDatabase, Gson gson, AppScheduler appControl,
      AppBlocker appBlocker, AutoDeploymentManager autoDeployProcessor, TaskScheduler mdmQueue,
      ExecutorFactory uninstallTaskFactory, UsageEventMonitor usageStatsMonitor,
      SharedPreferences sharedPreferences, CoroutineScopes coroutineManager) {
    return new DefaultAppComplianceConfigurationService(context, sessionHolder, appDatabase, gson, appControl, appBlocker, autoDeployProcessor, mdmQueue, uninstallTaskFactory, usageStatsMonitor, sharedPreferences, coroutineManager);
  }
}
