package com.misalia.relution;

import com.misalia.relution.model.policies.tasks.CertificatePolicyTask;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import app.action2.ViewModelFactory;
import app.action3.ActionExecutorProvider;
import app.action3.BaseUrlInterceptor;
import app.action3.NetworkStatsReporter;
import app.auth.CredentialsStore;
import app.auth.SecurityStorage;
import app.auth.SharedPrefsCredentialsStore;
import app.codec.RelutionRequestFactory;
import app.codec.RequestFactoryProvider;
import app.codec.RequestQueueProvider;
import app.compliance.ExchangeAccountTask;
import app.dao.ManagedAppDao;
import app.dao.NetworkStatsDao;
import app.dao.RuleDao;
import app.dao.StatisticDao;
import app.files.AppDirectories;
import app.database.AppDatabase;
import app.di2.ActivityModule;
import app.di2.AppProviderModule;
import app.di2.ConfiguredTaskRunnerProvider;
import app.di2.ConnectivityManagerFactory;
import app.di2.ContextTaskRunnerProvider;
import app.di2.CrashlyticsProvider;
import app.di2.DaoProvider;
import app.di2.DatabaseHolderFactory;
import app.di2.DeviceSettingsFactory;
import app.di2.GsonProvider;
import app.di2.ManagedAppDaoFactory;
import app.di2.NetworkStateProvider;
import app.di2.NetworkStatsDaoFactory;
import app.di2.PackageManagerProvider;
import app.di2.SharedPreferencesProvider;
import app.di2.StatisticDaoFactory;
import app.di2.StorageProvider;
import app.di2.WifiManagerProvider;
import app.navigation.Navigator;
import app.policy.CrashHandlerFactory;
import app.policy.CrashLogManager;
import app.policy.CrashReporter;
import app.policy.CrashReporterFactory;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.LicenseUseCase;
import app.policy.NetworkManager;
import app.sse.DeviceStatusState;

import com.android.volley.RequestQueue;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.misalia.relution.model.security.DefaultSessionHolder;
import com.misalia.relution.model.tasks.ApplyWifiPolicyTask;
import com.misalia.relution.model.tasks.TaskDependencyInjector;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.services.TimerService;
import com.misalia.relution.ui.activities.AcceptTermsActivityInjector;
import com.misalia.relution.ui.activities.AcceptTermsAndConditionsActivity;
import com.misalia.relution.ui.activities.EnrollmentActivity;
import com.misalia.relution.ui.activities.EnrollmentActivityInjector;
import com.misalia.relution.ui.activities.SetupActivity;
import com.misalia.relution.ui.activities.SetupActivityInjector;
import com.misalia.relution.ui.activities.SetupManualActivity;
import com.misalia.relution.ui.activities.SetupManualActivityInjector;
import com.misalia.relution.ui.activities.SplashActivity;
import com.misalia.relution.ui.activities.SplashActivityInjector;
import com.misalia.threading.TaskScheduler;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import mdm.PrivacySettings;

import org.greenrobot.eventbus.EventBus;

import permissions.PermissionHelper;

/**
 * The application's dependency graph, written by hand in the shape that the code generator gives
 * a component in its fast-init mode: one {@link SwitchingProvider} hands out every binding by its
 * id, the singletons are wrapped in {@link DoubleCheck}, and each screen, service and receiver is
 * injected through its existing *Injector / *MembersInjector class. The application's
 * {@link DispatchingAndroidInjector} dispatches on the exact class of the instance.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {

  private final MdmApplication application;

  private final AppProviderModule appProviderModule;

  private final ActivityModule activityModule;

  private Provider<Context> contextProvider;

  private Provider<Gson> gsonProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<PackageManager> packageManagerProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<WifiManager> wifiManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<DevicePolicyHelper> devicePolicyHelperProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  private Provider<StatisticDao> statisticDaoProvider;

  private Provider<NetworkStatsDao> networkStatsDaoProvider;

  private Provider<RuleDao> ruleDaoProvider;

  private Provider<ManagedAppDao> managedAppDaoProvider;

  private Provider<DeviceStatusState> deviceStatusStateProvider;

  private Provider<TaskScheduler> mdmQueueProvider;

  private Provider<TaskScheduler> policyQueueProvider;

  private Provider<Navigator> navigatorProvider;

  private Provider<PermissionHelper> permissionHelperProvider;

  private Provider<CredentialsStore> credentialsStoreProvider;

  private Provider<SecurityStorage> securityStorageProvider;

  private Provider<NetworkStatsReporter> networkStatsReporterProvider;

  private Provider<BaseUrlInterceptor> baseUrlInterceptorProvider;

  private Provider<RequestQueue> requestQueueProvider;

  private Provider<RelutionRequestFactory> relutionRequestFactoryProvider;

  private Provider<TimerScheduler> timerSchedulerProvider;

  private Provider<LicenseUseCase> licenseUseCaseProvider;

  private Provider<ViewModelFactory> viewModelFactoryProvider;

  private Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private Provider<AppDirectories> appDirectoriesProvider;

  private Provider<CrashLogManager> crashLogManagerProvider;

  private Provider<CrashReporter> crashReporterProvider;

  private Provider<PrivacySettings> privacySettingsProvider;

  private DaggerApplicationComponent(MdmApplication application, AppProviderModule appProviderModule,
      ActivityModule activityModule) {
    this.application = application;
    this.appProviderModule = appProviderModule;
    this.activityModule = activityModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static ApplicationComponent create(MdmApplication application) {
    return builder().application(application).build();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    this.contextProvider = new SwitchingProvider<>(this, 0);
    this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(this, 1));
    this.eventBusProvider = DoubleCheck.provider(new SwitchingProvider<EventBus>(this, 2));
    this.sharedPreferencesProvider = new SwitchingProvider<>(this, 3);
    this.packageManagerProvider = new SwitchingProvider<>(this, 4);
    this.connectivityManagerProvider = new SwitchingProvider<>(this, 5);
    this.wifiManagerProvider = new SwitchingProvider<>(this, 6);
    this.networkManagerProvider = DoubleCheck.provider(new SwitchingProvider<NetworkManager>(this, 7));
    this.devicePolicyHelperProvider = DoubleCheck.provider(new SwitchingProvider<DevicePolicyHelper>(this, 8));
    this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(this, 9));
    this.statisticDaoProvider = new SwitchingProvider<>(this, 10);
    this.networkStatsDaoProvider = new SwitchingProvider<>(this, 11);
    this.ruleDaoProvider = new SwitchingProvider<>(this, 12);
    this.managedAppDaoProvider = new SwitchingProvider<>(this, 13);
    this.deviceStatusStateProvider = DoubleCheck.provider(new SwitchingProvider<DeviceStatusState>(this, 14));
    this.mdmQueueProvider = DoubleCheck.provider(new SwitchingProvider<TaskScheduler>(this, 15));
    this.policyQueueProvider = DoubleCheck.provider(new SwitchingProvider<TaskScheduler>(this, 16));
    this.navigatorProvider = DoubleCheck.provider(new SwitchingProvider<Navigator>(this, 17));
    this.permissionHelperProvider = DoubleCheck.provider(new SwitchingProvider<PermissionHelper>(this, 18));
    this.credentialsStoreProvider = DoubleCheck.provider(new SwitchingProvider<CredentialsStore>(this, 19));
    this.securityStorageProvider = DoubleCheck.provider(new SwitchingProvider<SecurityStorage>(this, 20));
    this.networkStatsReporterProvider = DoubleCheck.provider(new SwitchingProvider<NetworkStatsReporter>(this, 21));
    this.baseUrlInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<BaseUrlInterceptor>(this, 22));
    this.requestQueueProvider = DoubleCheck.provider(new SwitchingProvider<RequestQueue>(this, 23));
    this.relutionRequestFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RelutionRequestFactory>(this, 24));
    this.timerSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<TimerScheduler>(this, 25));
    this.licenseUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<LicenseUseCase>(this, 26));
    this.viewModelFactoryProvider = new SwitchingProvider<>(this, 27);
    this.firebaseCrashlyticsProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseCrashlytics>(this, 28));
    this.appDirectoriesProvider = DoubleCheck.provider(new SwitchingProvider<AppDirectories>(this, 29));
    this.crashLogManagerProvider = DoubleCheck.provider(new SwitchingProvider<CrashLogManager>(this, 30));
    this.crashReporterProvider = DoubleCheck.provider(new SwitchingProvider<CrashReporter>(this, 31));
    this.privacySettingsProvider = new SwitchingProvider<>(this, 32);
  }

  // region android injector

  /**
   * The injectors of the classes that AndroidInjection and the bases inject, keyed by the exact
   * class of the instance.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new HashMap<>();
    map.put(SplashActivity.class, factory(instance -> injectSplashActivity((SplashActivity) instance)));
    map.put(AcceptTermsAndConditionsActivity.class, factory(instance -> injectAcceptTermsAndConditionsActivity((AcceptTermsAndConditionsActivity) instance)));
    map.put(SetupActivity.class, factory(instance -> injectSetupActivity((SetupActivity) instance)));
    map.put(SetupManualActivity.class, factory(instance -> injectSetupManualActivity((SetupManualActivity) instance)));
    map.put(EnrollmentActivity.class, factory(instance -> injectEnrollmentActivity((EnrollmentActivity) instance)));
    return map;
  }

  private static Provider<AndroidInjector.Factory<?>> factory(final AndroidInjector<Object> injector) {
    final AndroidInjector.Factory<Object> factory = instance -> injector;
    return () -> factory;
  }

  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // endregion

  // region ApplicationComponent

  @Override
  public void inject(MdmApplication application) {
    application.androidInjector = dispatchingAndroidInjectorOfObject();
    application.crashReporter = crashReporterProvider.get();
  }


  /**
   * Sets the task's network manager; its certificate loader and conversion service are not bound
   * yet (their classes do not build).
   */
  @Override
  public void inject(ApplyWifiPolicyTask task) {
    TaskDependencyInjector.injectLegacyWifiManager(task, networkManagerProvider.get());
  }

  /**
   * The task's certificate loader is not bound yet.
   */
  @Override
  public void inject(CertificatePolicyTask task) {
  }

  @Override
  public void inject(TimerService service) {
  }

  @Override
  public void register(ExchangeAccountTask task) {
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public RequestQueue getRequestQueue() {
    return requestQueueProvider.get();
  }

  @Override
  public RelutionRequestFactory getRequestFactory() {
    return relutionRequestFactoryProvider.get();
  }

  @Override
  public CredentialsStore getCredentialsStore() {
    return credentialsStoreProvider.get();
  }

  /**
   * The device manager (PolicyManagerImpl) is not bound yet: most of its dependencies do not build.
   */
  @Override
  public DeviceManager getDeviceManager() {
    throw new UnsupportedOperationException("DeviceManager is not bound in the graph yet");
  }

  @Override
  public TimerScheduler getTimerScheduler() {
    return timerSchedulerProvider.get();
  }

  @Override
  public RuleDao getTraceEventDao() {
    return ruleDaoProvider.get();
  }

  @Override
  public ManagedAppDao managedAppDao() {
    return managedAppDaoProvider.get();
  }

  @Override
  public TaskScheduler getPolicyQueue() {
    return policyQueueProvider.get();
  }

  @Override
  public TaskScheduler getMdmQueue() {
    return mdmQueueProvider.get();
  }

  // endregion

  // region members injection

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityInjector.injectContext(instance, contextProvider.get());
    SplashActivityInjector.injectEventBus(instance, eventBusProvider.get());
    SplashActivityInjector.injectLoader(instance, appDatabaseProvider.get());
    SplashActivityInjector.injectNavigator(instance, navigatorProvider.get());
    SplashActivityInjector.injectSecurityManager(instance, securityStorageProvider.get());
    SplashActivityInjector.injectAccountStore(instance, permissionHelperProvider.get());
    SplashActivityInjector.injectStartupTask(instance, licenseUseCaseProvider.get());
    SplashActivityInjector.injectSessionManager(instance, relutionRequestFactoryProvider.get());
    SplashActivityInjector.injectPrefsHelper(instance, devicePolicyHelperProvider.get());
    return instance;
  }

  private AcceptTermsAndConditionsActivity injectAcceptTermsAndConditionsActivity(
      AcceptTermsAndConditionsActivity instance) {
    AcceptTermsActivityInjector.injectTermsRepository(instance, crashReporterProvider.get());
    AcceptTermsActivityInjector.injectPreferences(instance, navigatorProvider.get());
    AcceptTermsActivityInjector.injectNavigator(instance, permissionHelperProvider.get());
    AcceptTermsActivityInjector.injectAppComponent(instance, application);
    AcceptTermsActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    return instance;
  }

  private SetupActivity injectSetupActivity(SetupActivity instance) {
    SetupActivityInjector.injectPreferences(instance, navigatorProvider.get());
    return instance;
  }

  private SetupManualActivity injectSetupManualActivity(SetupManualActivity instance) {
    SetupManualActivityInjector.injectNavigator(instance, navigatorProvider.get());
    SetupManualActivityInjector.injectSettingsStore(instance, networkManagerProvider.get());
    SetupManualActivityInjector.injectSessionManager(instance, relutionRequestFactoryProvider.get());
    SetupManualActivityInjector.injectRequestQueue(instance, requestQueueProvider.get());
    return instance;
  }

  private EnrollmentActivity injectEnrollmentActivity(EnrollmentActivity instance) {
    EnrollmentActivityInjector.injectPreferences(instance, navigatorProvider.get());
    EnrollmentActivityInjector.injectNavigator(instance, permissionHelperProvider.get());
    EnrollmentActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    return instance;
  }

  // endregion

  public static final class Builder {
    private MdmApplication application;

    private AppProviderModule appProviderModule;

    private ActivityModule activityModule;

    private Builder() {
    }

    public Builder application(MdmApplication application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public Builder appProviderModule(AppProviderModule appProviderModule) {
      this.appProviderModule = Preconditions.checkNotNull(appProviderModule);
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(application, MdmApplication.class);
      if (appProviderModule == null) {
        this.appProviderModule = new AppProviderModule();
      }
      if (activityModule == null) {
        this.activityModule = new ActivityModule();
      }
      return new DaggerApplicationComponent(application, appProviderModule, activityModule);
    }
  }

  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerApplicationComponent component;

    private final int id;

    SwitchingProvider(DaggerApplicationComponent component, int id) {
      this.component = component;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      DaggerApplicationComponent c = component;
      switch (id) {
        case 0: // android.content.Context
        return (T) c.application;

        case 1: // com.google.gson.Gson
        return (T) GsonProvider.provideGson(c.appProviderModule);

        case 2: // org.greenrobot.eventbus.EventBus
        return (T) DeviceSettingsFactory.provideDeviceSettings(c.appProviderModule);

        case 3: // android.content.SharedPreferences
        return (T) SharedPreferencesProvider.provideSharedPreferences(c.appProviderModule, c.contextProvider.get());

        case 4: // android.content.pm.PackageManager
        return (T) PackageManagerProvider.providePackageManager(c.appProviderModule, c.contextProvider.get());

        case 5: // android.net.ConnectivityManager
        return (T) ConnectivityManagerFactory.provideConnectivityManager(c.appProviderModule, c.contextProvider.get());

        case 6: // android.net.wifi.WifiManager
        return (T) WifiManagerProvider.provideWifiManager(c.appProviderModule, c.contextProvider.get());

        case 7: // app.policy.NetworkManager
        return (T) NetworkStateProvider.provideNetworkState(c.appProviderModule, c.packageManagerProvider.get(), c.connectivityManagerProvider.get(), c.wifiManagerProvider.get());

        case 8: // app.policy.DevicePolicyHelper
        return (T) StorageProvider.provideStorage(c.appProviderModule, c.contextProvider.get());

        case 9: // app.database.AppDatabase
        return (T) DatabaseHolderFactory.provideDatabaseHolder(c.activityModule, c.contextProvider.get());

        case 10: // app.dao.StatisticDao
        return (T) StatisticDaoFactory.provideStatisticDao(c.activityModule, c.appDatabaseProvider.get());

        case 11: // app.dao.NetworkStatsDao
        return (T) NetworkStatsDaoFactory.provideNetworkStatsDao(c.activityModule, c.appDatabaseProvider.get());

        case 12: // app.dao.RuleDao
        return (T) DaoProvider.provideMessageDao(c.activityModule, c.appDatabaseProvider.get());

        case 13: // app.dao.ManagedAppDao
        return (T) ManagedAppDaoFactory.provideManagedAppDao(c.activityModule, c.appDatabaseProvider.get());

        case 14: // app.sse.DeviceStatusState
        return (T) new DeviceStatusState(c.statisticDaoProvider.get());

        case 15: // com.misalia.threading.TaskScheduler "MdmQueue"
        return (T) ContextTaskRunnerProvider.provideTaskRunner(c.appProviderModule, c.contextProvider.get(), c.deviceStatusStateProvider.get());

        case 16: // com.misalia.threading.TaskScheduler "PolicyQueue"
        return (T) ConfiguredTaskRunnerProvider.provideConfiguredTaskRunner(c.appProviderModule, c.contextProvider.get(), c.deviceStatusStateProvider.get());

        case 17: // app.navigation.Navigator
        return (T) new Navigator();

        case 18: // permissions.PermissionHelper
        return (T) new PermissionHelper(c.contextProvider.get());

        case 19: // app.auth.CredentialsStore
        return (T) new SharedPrefsCredentialsStore(c.contextProvider.get());

        case 20: // app.auth.SecurityStorage
        return (T) new DefaultSessionHolder(c.credentialsStoreProvider.get());

        case 21: // app.action3.NetworkStatsReporter
        return (T) ActionExecutorProvider.newInstance(c.networkStatsDaoProvider.get());

        case 22: // app.action3.BaseUrlInterceptor
        return (T) new BaseUrlInterceptor();

        case 23: // com.android.volley.RequestQueue
        return (T) RequestQueueProvider.createRecordingQueue(c.contextProvider.get(), c.networkStatsReporterProvider.get());

        case 24: // app.codec.RelutionRequestFactory
        return (T) RequestFactoryProvider.createRequestFactory(c.baseUrlInterceptorProvider.get(), c.sharedPreferencesProvider.get(), c.networkStatsReporterProvider.get(), c.securityStorageProvider.get());

        case 25: // com.misalia.relution.services.TimerScheduler
        return (T) new TimerScheduler(c.contextProvider.get());

        case 26: // app.policy.LicenseUseCase
        return (T) new LicenseUseCase(c.contextProvider.get(), c.timerSchedulerProvider.get());

        case 27: // app.action2.ViewModelFactory
        return (T) new ViewModelFactory(Collections.<Class<?>, Provider<?>>emptyMap());

        case 28: // com.google.firebase.crashlytics.FirebaseCrashlytics
        return (T) CrashlyticsProvider.provideCrashlytics(c.appProviderModule);

        case 29: // app.files.AppDirectories
        return (T) new AppDirectories(c.contextProvider.get());

        case 30: // app.policy.CrashLogManager
        return (T) CrashHandlerFactory.newInstance(c.contextProvider.get(), c.appDirectoriesProvider.get(), c.firebaseCrashlyticsProvider.get(), c.sharedPreferencesProvider.get());

        case 31: // app.policy.CrashReporter
        return (T) CrashReporterFactory.newInstance(c.crashLogManagerProvider.get(), c.firebaseCrashlyticsProvider.get(), c.sharedPreferencesProvider.get());

        case 32: // mdm.PrivacySettings
        return (T) new PrivacySettings(c.contextProvider.get());

        default: throw new AssertionError(id);
      }
    }
  }
}
