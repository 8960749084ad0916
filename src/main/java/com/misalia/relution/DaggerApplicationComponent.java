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
import com.misalia.relution.ui.fragments.SettingsFragment;
import com.misalia.relution.ui.fragments.SettingsFragmentMembersInjector;
import com.misalia.relution.services.KeyValueService;
import com.misalia.relution.services.KeyValueServiceMembersInjector;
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
import android.content.pm.PackageInstaller;
import app.action.factory.ThreadTaskCreator;
import app.action.factory.ThreadTaskFactory;
import app.action2.CallbackTaskFactory;
import app.action2.CallbackTaskFactoryImpl;
import app.action2.ConfigProvider;
import app.action2.ConfigProviderAdapter;
import app.action2.ExecutorFactory;
import app.action3.AppScheduler;
import app.action3.AutoDeploymentManager;
import app.action3.ConnectorServiceProvider;
import app.action3.KioskActivityHost;
import app.action3.KioskSession;
import app.action3.PolicyProcessor;
import app.action3.PolicyProcessorProvider;
import app.action3.ResourceCache;
import app.action3.ResourceCacheProvider;
import app.compliance.PolicyFetchTaskFactory;
import app.compliance.StoreCache;
import app.compliance.ViolationSenderFactory;
import app.compliance.ExchangeTaskHelper;
import app.dao.ActionDao;
import app.dao.EnrollmentHistoryDao;
import app.dao.FileCacheDao;
import app.dao.PendingRequestDao;
import app.dao.ViolationDao;
import app.dao.ViolationHistoryDao;
import app.device.AutoEnrollmentRepository;
import app.di2.ExecutorProviderFactory;
import app.di2.FileCacheDaoFactory;
import app.di2.PendingRequestDaoFactory;
import app.di2.SyncDaoFactory;
import app.di2.TokenDaoFactory;
import app.di2.ViolationDaoFactory;
import app.di2.ViolationHistoryDaoFactory;
import app.foreground.UsageEventMonitor;
import app.install.AppInstaller;
import app.install.DeviceManagerProvider;
import app.install.DeviceModule;
import app.install.InstallResultProvider;
import app.install.Installer;
import app.install.InstallerProvider;
import app.kiosk.KioskBadgeHolder;
import app.kiosk.KioskBadgeHolderFactory;
import app.packages.FileOpenerProvider;
import app.policy.ActionHandler;
import app.policy.AppDownloadManager;
import app.policy.CertificateLoader;
import app.policy.ComplianceProvider;
import app.policy.CoroutineScopes;
import app.policy.DataStore;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceRebootHandler;
import app.policy.DeviceStateUseCase;
import app.policy.DeviceStorageApi;
import app.policy.ExtendedPolicyService;
import app.policy.PolicyController;
import app.policy.PolicyManagerFactory;
import app.policy.PushTokenManager;
import app.policy.RebootCapable;
import app.policy.SettingsCacheFactory;
import app.policy.SettingsStore;
import app.policy.ViolationHistorySender;
import app.policy.ViolationHistorySenderFactory;
import app.policy.ViolationSender;
import app.sse.AlertService;
import app.status2.CompliancePropertyProvider;
import app.sync.PendingRequestRepository;
import app.sync.PendingRequestRepositoryProvider;
import app.sync.ViolationHistoryEntryEntityService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misalia.relution.model.entities.mdm.ViolationHistory;
import com.misalia.relution.model.entities.mdm.ViolationHistory_Factory;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;
import com.misalia.relution.model.policies.DefaultAppComplianceConfigurationService_Factory;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService;
import com.misalia.relution.model.policies.DeviceAdminConfigurationService_Factory;
import com.misalia.relution.model.policies.EShareConfigurationService;
import com.misalia.relution.model.policies.EShareConfigurationService_Factory;
import com.misalia.relution.model.policies.GcmServiceConfigurationService;
import com.misalia.relution.model.policies.GcmServiceConfigurationService_Factory;
import com.misalia.relution.model.policies.HeinekingSmartBoardConfigurationService;
import com.misalia.relution.model.policies.HeinekingSmartBoardConfigurationService_Factory;
import com.misalia.relution.model.policies.HotspotConfigurationService;
import com.misalia.relution.model.policies.HotspotConfigurationService_Factory;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.KioskConfigurationService_Factory;
import com.misalia.relution.model.policies.PasscodeConfigurationService;
import com.misalia.relution.model.policies.PasscodeConfigurationService_Factory;
import com.misalia.relution.model.policies.RestrictionsConfigurationService;
import com.misalia.relution.model.policies.RestrictionsConfigurationService_Factory;
import com.misalia.relution.model.policies.RootDetectionConfigurationService;
import com.misalia.relution.model.policies.RootDetectionConfigurationService_Factory;
import com.misalia.relution.model.policies.SafeModeConfigurationService;
import com.misalia.relution.model.policies.SafeModeConfigurationService_Factory;
import com.misalia.relution.model.policies.VpnConfigurationService;
import com.misalia.relution.model.policies.VpnConfigurationService_Factory;
import com.misalia.relution.model.policies.WifiConfigurationConversionService;
import com.misalia.relution.model.policies.WifiConfigurationConversionService_Factory;
import com.misalia.relution.model.policies.WifiRestrictionsConfigurationService;
import com.misalia.relution.model.policies.WifiRestrictionsConfigurationService_Factory;
import com.misalia.relution.model.policies.tasks.CertificatePolicyTask_MembersInjector;
import com.misalia.relution.receiver.ComplianceCheckBroadcastReceiver;
import com.misalia.relution.receiver.ComplianceCheckReceiverInjector;
import com.misalia.relution.receiver.MdmDeviceAdminReceiver;
import com.misalia.relution.receiver.MdmDeviceAdminReceiverInjector;
import com.misalia.relution.services.AppBlocker;
import com.misalia.relution.ui.activities.ComplianceActivity;
import com.misalia.relution.ui.activities.ComplianceActivityInjector;
import com.misalia.relution.ui.activities.ComplianceInfoActivity;
import com.misalia.relution.ui.activities.ComplianceInfoActivityInjector;
import com.misalia.relution.ui.activities.ComplianceOverlayActivity;
import com.misalia.relution.ui.activities.ComplianceOverlayActivityInjector;
import com.misalia.relution.ui.activities.ComplianceUsageStatsActivity;
import com.misalia.relution.ui.activities.ComplianceUsageStatsActivityInjector;
import com.misalia.relution.ui.activities.ManagedAppsActivity;
import com.misalia.relution.ui.activities.ManagedAppsActivityInjector;
import com.misalia.relution.ui.activities.PolicyDetailActivity;
import com.misalia.relution.ui.activities.PolicyDetailActivityInjector;
import com.telrevel.android.sdk.device.ImwDeviceManager;
import java.util.concurrent.Executor;
import android.app.usage.UsageStatsManager;
import app.action2.FlagTaskFactory;
import app.action2.FlagTaskFactoryImpl;
import app.action2.PackageTaskFactory;
import app.action3.ActionSenderFactory;
import app.action3.ApiServiceProvider;
import app.action3.AppStateHolder;
import app.action3.DeviceActionHandler;
import app.action3.KioskServicesProvider;
import app.auth.CachedCredentialsProviderFactory;
import app.auth.CredentialsProvider;
import app.auth.SecurityListener;
import app.compliance.KioskLoaderFactory;
import app.di2.DownloadQueueFactory;
import app.di2.TaskRunnerProvider;
import app.di2.UsageStatsProvider;
import app.di3.ActionsViewModel;
import app.di3.AppHistoryViewModel;
import app.di3.AppUpdateViewModel;
import app.di3.ControllerProvider;
import app.di3.DeviceInfoViewModel;
import app.di3.ServiceProvider;
import app.di3.ViewProvider;
import app.enrollment.AppListFragment;
import app.enrollment.AutoEnrollmentFragment;
import app.enrollment.AutoEnrollmentFragmentInjector;
import app.enrollment.AppListFragmentInjector;
import app.enrollment.ConsentFragment;
import app.enrollment.ConsentFragmentInjector;
import app.enrollment.ContinueFragment;
import app.enrollment.ContinueFragmentInjector;
import app.enrollment.EmailEnrollmentFragment;
import app.enrollment.EmailEnrollmentFragmentInjector;
import app.enrollment.KioskFragmentMembersInjector;
import app.enrollment.KioskPageFragment;
import app.enrollment.LegalTermFragment;
import app.enrollment.LegalTermFragmentInjector;
import app.enrollment.MigrationFragment;
import app.enrollment.MigrationFragmentInjector;
import app.enrollment.MigrationSummaryFragment;
import app.enrollment.MigrationSummaryFragmentInjector;
import app.enrollment.OverlayPermissionFragment;
import app.enrollment.OverlayPermissionFragmentInjector;
import app.enrollment.PasscodeFragment;
import app.enrollment.PasscodeFragmentInjector;
import app.enrollment.PermissionRequestFragment;
import app.enrollment.PermissionRequestFragmentInjector;
import app.enrollment.RequiredAppFragment;
import app.enrollment.RequiredAppFragmentInjector;
import app.enrollment.TermsAcceptanceFragment;
import app.enrollment.TermsAcceptanceFragmentInjector;
import app.enrollment.UsageAccessFragment;
import app.enrollment.UsageAccessFragmentInjector;
import app.foreground.ActivityFilter;
import app.foreground.TvActivityFilterFactory;
import app.foreground.ForegroundComponentSource;
import app.foreground.ProcessForegroundResolver;
import app.foreground.UsageMonitorFactory;
import app.history.HistoryService;
import app.kiosk2.KioskActivity2;
import app.injection.ApplicationInstallationReceiverInjector;
import app.injection.DataStateReceiverInjector;
import app.injection.EnrollmentReceiverInjector;
import app.packages.Clock;
import app.policy.AppInstallService;
import app.policy.AppProvider;
import app.policy.AppServiceProvider;
import app.policy.AppVersionHistory;
import app.policy.CategoryLoader;
import app.policy.CategoryLoaderFactory;
import app.policy.CategoryWorkerFactory;
import app.policy.DispatchTarget;
import app.policy.KioskLauncher;
import app.policy.RequiredAppInstaller;
import app.policy.StoreApplicationManager;
import app.status.ActionPresenter;
import app.status.AppIconLoader;
import app.status.KioskIconBinder;
import app.status2.DatabasePropertyProvider;
import app.status2.DevicePropertyProvider;
import app.status2.DeviceProvider;
import app.status2.NetworkStatusPropertyProvider;
import app.status2.NetworkStatusProvider;
import app.status2.PushStatusPropertyProvider;
import app.status2.PushStatusProvider;
import app.status2.TrafficPropertyProvider;
import app.status2.TrafficProvider;
import app.sync.ActionEntityService;
import app.ui.list.StoreListFragment;
import app.ui.list.StoreListFragmentInjector;
import com.misalia.relution.model.entities.LifecycleMonitor;
import com.misalia.relution.receiver.ApplicationInstallationReceiver;
import com.misalia.relution.receiver.DataStateReceiver;
import com.misalia.relution.receiver.EnrollmentReceiver;
import com.misalia.relution.services.AlarmReceiverInjector;
import com.misalia.relution.services.AppBlockerService;
import com.misalia.relution.services.TimerServiceMembersInjector;
import com.misalia.relution.ui.activities.ActionInfoActivity;
import com.misalia.relution.ui.activities.ActionsActivity;
import com.misalia.relution.ui.activities.DashboardActivity;
import com.misalia.relution.ui.activities.DatabaseActivity;
import com.misalia.relution.ui.activities.DatabaseActivityInjector;
import com.misalia.relution.ui.activities.DeviceCatalogActivity;
import com.misalia.relution.ui.activities.HostInfoActivity;
import com.misalia.relution.ui.activities.HostInfoActivityInjector;
import com.misalia.relution.ui.activities.KioskActivity;
import com.misalia.relution.ui.activities.KioskActivityInjector;
import com.misalia.relution.ui.activities.KioskConfigActivity;
import com.misalia.relution.ui.activities.KioskConfigActivityInjector;
import com.misalia.relution.ui.activities.KioskFolderActivity;
import com.misalia.relution.ui.activities.KioskFolderActivityInjector;
import com.misalia.relution.ui.activities.PushInfoActivity;
import com.misalia.relution.ui.activities.PushInfoActivityInjector;
import com.misalia.relution.ui.activities.SelfUpdateActivity;
import com.misalia.relution.ui.activities.StatisticsActivity;
import com.misalia.relution.ui.activities.StatisticsActivityInjector;
import com.misalia.relution.ui.activities.SupportImprintActivity;
import com.misalia.relution.ui.activities.SupportImprintActivityInjector;
import com.misalia.relution.ui.activities.SwitchSessionActivity;
import com.misalia.relution.ui.activities.SwitchSessionActivityInjector;
import com.misalia.relution.ui.activities.SystemInfoActivity;
import com.misalia.relution.ui.activities.SystemInfoActivityInjector;
import com.misalia.relution.ui.fragments.DebugDatabaseFragment;
import com.misalia.relution.ui.fragments.DebugDatabaseFragmentMembersInjector;
import storage.KeyValueStore;
import androidx.work.WorkManager;
import app.action.factory.ActionWorkerFactory;
import app.action.factory.AddShortcutActionFactory;
import app.action.factory.AlertActionFactory;
import app.action.factory.AlertWorkerFactory;
import app.action.factory.AppDeployActionFactory;
import app.action.factory.AppRemoveActionFactory;
import app.action.factory.AppRemoveActionProvider;
import app.action.factory.ChangePolicyActionFactory;
import app.action.factory.DownloadFileActionFactory;
import app.action.factory.DownloadFileActionProvider;
import app.action.factory.ExtendedAppDeployActionFactory;
import app.action.factory.ExtendedAppRemoveActionFactory;
import app.action.factory.ExtendedDeviceNameActionFactory;
import app.action.factory.ExtendedRebootActionFactory;
import app.action.factory.ExtendedUpdateOsActionFactory;
import app.action.factory.LocateDeviceActionFactory;
import app.action.factory.LocateDeviceActionProvider;
import app.action.factory.LockActionFactory;
import app.action.factory.LockActionProvider;
import app.action.factory.LogUploadActionFactory;
import app.action.factory.MessageSendActionFactory;
import app.action.factory.MigrateActionFactory;
import app.action.factory.PlayStoreDeployActionFactory;
import app.action.factory.RebootActionFactory;
import app.action.factory.RefreshDeviceInfoActionFactory;
import app.action.factory.RemoveShortcutActionFactory;
import app.action.factory.RepeatingActionWorkerFactory;
import app.action.factory.RepeatingSseWorkerFactory;
import app.action.factory.SmartboardDeployAppActionFactory;
import app.action.factory.SmartboardLockActionFactory;
import app.action.factory.SmartboardRebootActionFactory;
import app.action.factory.SmartboardRemoveAppActionFactory;
import app.action.factory.SmartboardUnlockActionFactory;
import app.action.factory.SmartboardUpdateOsActionFactory;
import app.action.factory.SmartboardUpdateOsActionProvider;
import app.action.factory.SmartboardWipeActionFactory;
import app.action.factory.SmartboardWipeActionProvider;
import app.action.factory.SmartboardWithdrawActionFactory;
import app.action.factory.SmartboardWithdrawActionProvider;
import app.action.factory.SseWorkerFactory;
import app.action.factory.SseWorkerProvider;
import app.action.factory.WithdrawDeviceActionFactory;
import app.action.factory.WithdrawDeviceActionProvider;
import app.action2.ActionConverter;
import app.action2.ActionConverterImpl;
import app.action2.ActionFactory;
import app.action2.ActionFactoryAdapter;
import app.action2.ActionFactoryProvider;
import app.action2.ActionFactoryProvider2;
import app.action2.ActionModelFactory;
import app.action2.ActionServiceFactory;
import app.action2.ActivityActionFactoryProvider;
import app.action2.AppWorkerFactory;
import app.action2.BaseActionFactory;
import app.action2.BundleActionParser;
import app.action2.DeviceRepository;
import app.action2.KeyedTaskFactory;
import app.action2.MessagingServiceProvider;
import app.action2.SmartboardActionFactory;
import app.action2.TaskFactory;
import app.action2.TaskFactory2;
import app.action2.TaskFactoryAdapter;
import app.action2.ThreadTaskFactoryImpl;
import app.action3.ActionExecutorFactory;
import app.action3.ActionProcessorFactory;
import app.action3.ActionTaskQueueFactory;
import app.action3.DeviceHeaderInterceptor;
import app.action3.SessionProvider;
import app.api.AuthorizedDeviceApi;
import app.auth.SecurityServicesFactory;
import app.codec.DeviceCatalogApi;
import app.codec.DevicesApi;
import app.compliance.AutoEnrollTaskFactory;
import app.compliance.EnrollTaskFactory;
import app.device.AndroidEnrollmentController;
import app.device.DeviceActionFetcher;
import app.di2.CallFactoryProvider;
import app.di2.DeviceStateProvider;
import app.di2.HttpCacheProvider;
import app.di2.HttpClientFactory;
import app.di2.HttpClientProvider;
import app.di2.MessagingProvider;
import app.di2.NetworkModule;
import app.di2.ResponseFactory;
import app.di2.RetrofitProvider;
import app.enrollment.EnrollmentFragment;
import app.enrollment.EnrollmentFragmentMembersInjector;
import app.injection.BootReceiverInjector;
import app.injection.DataStateReceiverFactory;
import app.packages.AudioPlayer;
import app.packages.ClockProvider;
import app.packages.ComponentFactory;
import app.packages.FileOpener;
import app.policy.ActionWorkerScheduler;
import app.policy.AndroidDevicePolicyHandler;
import app.policy.AppBlockerFactory;
import app.policy.ContextProvider;
import app.policy.CoroutineScopesProvider;
import app.policy.LocationTracker;
import app.policy.LocationTrackerProvider;
import app.policy.MainComponentFactory;
import app.policy.PolicyProvider;
import app.policy.PushTokenManagerFactory;
import app.policy.ResetPreferences;
import app.policy.SystemRebootHandler;
import app.policy.service.GoogleApiService;
import app.sse.ActionWorker2;
import app.sse.EventTracker;
import app.sse.IntercomMessenger;
import app.sse.SseHandler;
import app.sse.SseScheduler;
import app.sse.ViewState;
import app.status.PresenterProvider;
import app.sync.ActionSaverProvider;
import com.misalia.relution.model.actions.AlertAction_Factory;
import com.misalia.relution.model.actions.AppDeployAction_Factory;
import com.misalia.relution.model.actions.AppRemoveAction_Factory;
import com.misalia.relution.model.actions.DownloadFileAction_Factory;
import com.misalia.relution.model.actions.HeinekingmediaAppDeployAction_Factory;
import com.misalia.relution.model.actions.HeinekingmediaAppRemoveAction_Factory;
import com.misalia.relution.model.actions.HeinekingmediaDeviceNameAction_Factory;
import com.misalia.relution.model.actions.HeinekingmediaRebootAction_Factory;
import com.misalia.relution.model.actions.HeinekingmediaUpdateOsAction_Factory;
import com.misalia.relution.model.actions.LocateDeviceAction_Factory;
import com.misalia.relution.model.actions.LockAction_Factory;
import com.misalia.relution.model.actions.LogUploadAction_Factory;
import com.misalia.relution.model.actions.MessageSendAction_Factory;
import com.misalia.relution.model.actions.MigrateAction_Factory;
import com.misalia.relution.model.actions.PlayStoreDeployAction_Factory;
import com.misalia.relution.model.actions.PolicyChangeAction_Factory;
import com.misalia.relution.model.actions.RebootAction_Factory;
import com.misalia.relution.model.actions.RefreshDeviceInfoAction_Factory;
import com.misalia.relution.model.actions.ShortcutAddAction_Factory;
import com.misalia.relution.model.actions.ShortcutRemoveAction_Factory;
import com.misalia.relution.model.actions.SmartboardDeployAppAction_Factory;
import com.misalia.relution.model.actions.SmartboardLockAction_Factory;
import com.misalia.relution.model.actions.SmartboardRebootAction_Factory;
import com.misalia.relution.model.actions.SmartboardRemoveAppAction_Factory;
import com.misalia.relution.model.actions.SmartboardUnlockAction_Factory;
import com.misalia.relution.model.actions.SmartboardUpdateOSAction_Factory;
import com.misalia.relution.model.actions.SmartboardWipeAction_Factory;
import com.misalia.relution.model.actions.SmartboardWithdrawAction_Factory;
import com.misalia.relution.model.actions.WithdrawDeviceAction_Factory;
import com.misalia.relution.model.entities.LifecycleMonitor_Factory;
import com.misalia.relution.model.security.SessionManager;
import com.misalia.relution.provider.IntercomContentProvider;
import com.misalia.relution.provider.IntercomProviderInjector;
import com.misalia.relution.receiver.BootReceiver;
import com.misalia.relution.receiver.IntercomBroadcastReceiver;
import com.misalia.relution.receiver.IntercomReceiverInjector;
import com.misalia.relution.receiver.MdmReceiver;
import com.misalia.relution.receiver.MdmReceiverInjector;
import com.misalia.relution.receiver.PermissionReceiver;
import com.misalia.relution.receiver.PermissionReceiverInjector;
import com.misalia.relution.receiver.UMCReceiver;
import com.misalia.relution.receiver.UMCReceiverInjector;
import com.misalia.relution.services.ActionWorker;
import com.misalia.relution.services.AlertWorker;
import com.misalia.relution.services.GcmMessageService;
import com.misalia.relution.services.GcmMessageServiceInjector;
import com.misalia.relution.services.MigrationService;
import com.misalia.relution.services.MigrationServiceMembersInjector;
import com.misalia.relution.services.RepeatingActionWorker;
import com.misalia.relution.services.RepeatingSseWorker;
import com.misalia.relution.services.SseForegroundService;
import services.ScheduledOtaUpdateService;
import com.misalia.relution.ui.activities.ActionDetailActivity;
import com.misalia.relution.ui.activities.ActionDetailActivityInjector;
import com.misalia.relution.ui.activities.ConsentAndPermissionsActivity;
import com.misalia.relution.ui.activities.ConsentAndPermissionsActivityInjector;
import com.misalia.relution.ui.activities.MigrationActivity;
import com.misalia.relution.ui.activities.MigrationActivityInjector;
import com.misalia.relution.ui.activities.PermissionActivity;
import com.misalia.relution.ui.activities.PermissionActivityInjector;
import okhttp3.Cache;
import okhttp3.sse.EventSource;
import storage.PreferenceStore;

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

  // region policy and compliance: fields

  private final DeviceModule deviceModule = new DeviceModule();

  private Provider<DeviceManager> deviceManagerProvider;

  private Provider<PolicyController> policyControllerProvider;

  private Provider<PolicyProcessor> policyProcessorProvider;

  private Provider<Executor> executorProvider;

  private Provider<KioskBadgeHolder> kioskBadgeHolderProvider;

  private Provider<SettingsStore> settingsStoreProvider;

  private Provider<CallbackTaskFactory> callbackTaskFactoryProvider;

  private Provider<DeviceStateUseCase> deviceStateUseCaseProvider;

  private Provider<PendingRequestRepository> pendingRequestRepositoryProvider;

  private Provider<ViolationHistory> violationHistoryProvider;

  private Provider<ViolationHistoryEntryEntityService> violationHistoryEntryEntityServiceProvider;

  private Provider<RootDetectionConfigurationService> rootDetectionConfigurationServiceProvider;

  private Provider<DeviceAdminConfigurationService> deviceAdminConfigurationServiceProvider;

  private Provider<GcmServiceConfigurationService> gcmServiceConfigurationServiceProvider;

  private Provider<SafeModeConfigurationService> safeModeConfigurationServiceProvider;

  private Provider<AppComplianceConfigurationService> appComplianceConfigurationServiceProvider;

  private Provider<KioskConfigurationService> kioskConfigurationServiceProvider;

  private Provider<PasscodeConfigurationService> passcodeConfigurationServiceProvider;

  private Provider<RestrictionsConfigurationService> restrictionsConfigurationServiceProvider;

  private Provider<VpnConfigurationService> vpnConfigurationServiceProvider;

  private Provider<WifiRestrictionsConfigurationService> wifiRestrictionsConfigurationServiceProvider;

  private Provider<HeinekingSmartBoardConfigurationService> heinekingSmartBoardConfigurationServiceProvider;

  private Provider<EShareConfigurationService> eShareConfigurationServiceProvider;

  private Provider<HotspotConfigurationService> hotspotConfigurationServiceProvider;

  private Provider<com.misalia.relution.model.policies.EthernetConfigurationService> ethernetConfigurationServiceProvider;

  private Provider<com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService> androidScheduledOtaUpdateConfigurationServiceProvider;

  private Provider<AppScheduler> appSchedulerProvider;

  private Provider<StoreCache> storeCacheProvider;

  private Provider<ConfigProvider> configProviderProvider;

  private Provider<ViolationSender> violationSenderProvider;

  private Provider<ThreadTaskFactory> threadTaskFactoryProvider;

  private Provider<ViolationHistorySender> violationHistorySenderProvider;

  private Provider<app.status2.ComplianceProvider> complianceProviderProvider;

  private Provider<ViolationDao> violationDaoProvider;

  private Provider<ViolationHistoryDao> violationHistoryDaoProvider;

  private Provider<PendingRequestDao> pendingRequestDaoProvider;

  private Provider<FileCacheDao> fileCacheDaoProvider;

  private Provider<ActionDao> actionDaoProvider;

  private Provider<EnrollmentHistoryDao> enrollmentHistoryDaoProvider;

  private Provider<DeviceStorageApi> deviceStorageApiProvider;

  private Provider<Installer> installerProvider;

  private Provider<RebootCapable> rebootCapableProvider;

  private Provider<ImwDeviceManager> imwDeviceManagerProvider;

  private Provider<AppInstaller> appInstallerProvider;

  private Provider<app.policy.AppInstaller> policyAppInstallerProvider;

  private Provider<PackageInstaller> packageInstallerProvider;

  private Provider<ResourceCache> resourceCacheProvider;

  private Provider<CertificateLoader> certificateLoaderProvider;

  private Provider<WifiConfigurationConversionService> wifiConfigurationConversionServiceProvider;

  // endregion

  // region kiosk and screens: fields

  private Provider<KioskActivityHost> kioskActivityHostProvider;

  private Provider<DispatchTarget> dispatchTargetProvider;

  private Provider<KioskLoaderFactory> kioskLoaderFactoryProvider;

  private Provider<StoreApplicationManager> storeApplicationManagerProvider;

  private Provider<CredentialsProvider> credentialsProviderProvider;

  private Provider<CategoryLoader> categoryLoaderProvider;

  private Provider<AppBlocker> appBlockerProvider;


  private Provider<TaskScheduler> downloadQueueProvider;

  private Provider<TaskScheduler> ioQueueProvider;

  private Provider<AppDownloadManager> appDownloadManagerProvider;

  private Provider<AutoDeploymentManager> autoDeploymentManagerProvider;

  private Provider<AppStateHolder> appStateHolderProvider;

  private Provider<HistoryService> historyServiceProvider;

  private Provider<KioskSession> kioskSessionProvider;

  private Provider<KioskIconBinder> kioskIconBinderProvider;

  private Provider<AppIconLoader> appIconLoaderProvider;

  private Provider<LifecycleMonitor> lifecycleMonitorProvider;

  private Provider<Clock> clockProvider;

  private Provider<AlertService> alertServiceProvider;

  private Provider<NetworkStatusProvider> networkStatusProviderProvider;

  private Provider<PushStatusProvider> pushStatusProviderProvider;

  private Provider<TrafficProvider> trafficProviderProvider;

  private Provider<DeviceProvider> deviceProviderProvider;

  private Provider<UsageStatsManager> usageStatsManagerProvider;

  private Provider<ActivityFilter> activityFilterProvider;

  private Provider<UsageEventMonitor> usageEventMonitorProvider;

  private Provider<ForegroundComponentSource> foregroundComponentSourceProvider;

  private Provider<ExecutorFactory> executorFactoryProvider;

  private Provider<AppInstallService> appInstallServiceProvider;

  private Provider<AppVersionHistory> appVersionHistoryProvider;

  private Provider<FlagTaskFactory> flagTaskFactoryProvider;

  private Provider<KioskLauncher> kioskLauncherProvider;

  private Provider<RequiredAppInstaller> requiredAppInstallerProvider;



  private Provider<DeviceInfoViewModel> deviceInfoViewModelProvider;

  private Provider<ActionsViewModel> actionsViewModelProvider;

  private Provider<AppHistoryViewModel> appHistoryViewModelProvider;

  private Provider<AppUpdateViewModel> appUpdateViewModelProvider;

  // endregion

  // region enrolment and actions: fields
  private final NetworkModule networkModule = new NetworkModule();

  private final HttpClientFactory httpClientFactory = new HttpClientFactory();


  private Provider<CoroutineScopes> coroutineScopesProvider;

  private Provider<ResetPreferences> resetPreferencesProvider;

  private Provider<LocationTracker> locationTrackerProvider;

  private Provider<FirebaseMessaging> firebaseMessagingProvider;

  private Provider<DeviceRepository> deviceRepositoryProvider;

  private Provider<TaskFactory> taskFactoryProvider;

  private Provider<KeyedTaskFactory> keyedTaskFactoryProvider;

  private Provider<ActionEntityService> actionEntityServiceProvider;

  private Provider<DeviceEnrollmentManager> deviceEnrollmentManagerProvider;

  private Provider<WorkManager> workManagerProvider;

  private Provider<ActionWorkerScheduler> actionWorkerSchedulerProvider;

  private Provider<SseScheduler> sseSchedulerProvider;

  private Provider<GoogleApiService> googleApiServiceProvider;

  private Provider<DataStore> dataStoreProvider;

  private Provider<Cache> cacheProvider;

  private Provider<DeviceHeaderInterceptor> deviceHeaderInterceptorProvider;

  private Provider<AuthorizedDeviceApi> authorizedDeviceApiProvider;

  private Provider<DevicesApi> devicesApiProvider;

  private Provider<DeviceCatalogApi> deviceCatalogApiProvider;


  private Provider<FileOpener> fileOpenerProvider;


  private Provider<AndroidDevicePolicyHandler> androidDevicePolicyHandlerProvider;

  private Provider<AutoEnrollmentRepository> autoEnrollmentRepositoryProvider;


  private Provider<SessionManager> sessionManagerProvider;

  private Provider<SecurityListener> securityListenerProvider;

  private Provider<PushTokenManager> pushTokenManagerProvider;



  private Provider<ActionFactoryProvider2> actionFactoryProvider2Provider;

  private Provider<TaskFactory2> taskFactory2Provider;

  private Provider<ActionModelFactory> actionModelFactoryProvider;

  private Provider<ActionConverter> actionConverterProvider;


  private Provider<EventTracker> eventTrackerProvider;

  private Provider<DeviceActionFetcher> deviceActionFetcherProvider;

  private Provider<ActionHandler> actionHandlerProvider;

  private Provider<KeyValueStore> keyValueStoreProvider;

  private Provider<IntercomMessenger> intercomMessengerProvider;

  private Provider<ActionPresenter> actionPresenterProvider;

  private Provider<DataStateReceiver> dataStateReceiverProvider;






  private Provider<AlertActionFactory> alertActionFactoryProvider;

  private Provider<AppDeployActionFactory> appDeployActionFactoryProvider;

  private Provider<AppRemoveActionFactory> appRemoveActionFactoryProvider;

  private Provider<DownloadFileActionFactory> downloadFileActionFactoryProvider;

  private Provider<LocateDeviceActionFactory> locateDeviceActionFactoryProvider;

  private Provider<LockActionFactory> lockActionFactoryProvider;

  private Provider<LogUploadActionFactory> logUploadActionFactoryProvider;

  private Provider<MessageSendActionFactory> messageSendActionFactoryProvider;

  private Provider<MigrateActionFactory> migrateActionFactoryProvider;

  private Provider<PlayStoreDeployActionFactory> playStoreDeployActionFactoryProvider;

  private Provider<ChangePolicyActionFactory> changePolicyActionFactoryProvider;

  private Provider<RebootActionFactory> rebootActionFactoryProvider;

  private Provider<RefreshDeviceInfoActionFactory> refreshDeviceInfoActionFactoryProvider;

  private Provider<AddShortcutActionFactory> addShortcutActionFactoryProvider;

  private Provider<RemoveShortcutActionFactory> removeShortcutActionFactoryProvider;

  private Provider<WithdrawDeviceActionFactory> withdrawDeviceActionFactoryProvider;

  private Provider<ExtendedAppDeployActionFactory> extendedAppDeployActionFactoryProvider;

  private Provider<ExtendedAppRemoveActionFactory> extendedAppRemoveActionFactoryProvider;

  private Provider<ExtendedRebootActionFactory> extendedRebootActionFactoryProvider;

  private Provider<ExtendedUpdateOsActionFactory> extendedUpdateOsActionFactoryProvider;

  private Provider<ExtendedDeviceNameActionFactory> extendedDeviceNameActionFactoryProvider;

  private Provider<SmartboardDeployAppActionFactory> smartboardDeployAppActionFactoryProvider;

  private Provider<SmartboardLockActionFactory> smartboardLockActionFactoryProvider;

  private Provider<SmartboardUnlockActionFactory> smartboardUnlockActionFactoryProvider;

  private Provider<SmartboardRebootActionFactory> smartboardRebootActionFactoryProvider;

  private Provider<SmartboardRemoveAppActionFactory> smartboardRemoveAppActionFactoryProvider;

  private Provider<SmartboardWipeActionFactory> smartboardWipeActionFactoryProvider;

  private Provider<SmartboardWithdrawActionFactory> smartboardWithdrawActionFactoryProvider;

  private Provider<SmartboardUpdateOsActionFactory> smartboardUpdateOsActionFactoryProvider;

  private Provider<ActionFactory> actionFactoryProvider;

  private Provider<SmartboardActionFactory> smartboardActionFactoryProvider;

  private Provider<BaseActionFactory> baseActionFactoryProvider;

  private Provider<ActionWorker2> actionWorker2Provider;

  private Provider<EventSource.Factory> eventSourceFactoryProvider;

  private Provider<SseHandler> sseHandlerProvider;

  private Provider<AudioPlayer> audioPlayerProvider;

  private Provider<ViewState> viewStateProvider;

  private Provider<ActionWorkerFactory> actionWorkerFactoryProvider;

  private Provider<RepeatingActionWorkerFactory> repeatingActionWorkerFactoryProvider;

  private Provider<AlertWorkerFactory> alertWorkerFactoryProvider;

  private Provider<SseWorkerFactory> sseWorkerFactoryProvider;

  private Provider<RepeatingSseWorkerFactory> repeatingSseWorkerFactoryProvider;

  private Provider<AppWorkerFactory> appWorkerFactoryProvider;

  // endregion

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
    // region policy and compliance: init
    this.deviceManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceManager>(this, 100));
    this.policyControllerProvider = DoubleCheck.provider(new SwitchingProvider<PolicyController>(this, 101));
    this.policyProcessorProvider = DoubleCheck.provider(new SwitchingProvider<PolicyProcessor>(this, 102));
    this.executorProvider = DoubleCheck.provider(new SwitchingProvider<Executor>(this, 103));
    this.kioskBadgeHolderProvider = DoubleCheck.provider(new SwitchingProvider<KioskBadgeHolder>(this, 104));
    this.settingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingsStore>(this, 105));
    this.callbackTaskFactoryProvider = new SwitchingProvider<>(this, 106);
    this.deviceStateUseCaseProvider = new SwitchingProvider<>(this, 107);
    this.pendingRequestRepositoryProvider = new SwitchingProvider<>(this, 108);
    this.violationHistoryProvider = new SwitchingProvider<>(this, 109);
    this.violationHistoryEntryEntityServiceProvider = new SwitchingProvider<>(this, 110);
    this.rootDetectionConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<RootDetectionConfigurationService>(this, 111));
    this.deviceAdminConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceAdminConfigurationService>(this, 112));
    this.gcmServiceConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<GcmServiceConfigurationService>(this, 113));
    this.safeModeConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<SafeModeConfigurationService>(this, 114));
    this.appComplianceConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<AppComplianceConfigurationService>(this, 115));
    this.kioskConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<KioskConfigurationService>(this, 116));
    this.passcodeConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<PasscodeConfigurationService>(this, 117));
    this.restrictionsConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<RestrictionsConfigurationService>(this, 118));
    this.vpnConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<VpnConfigurationService>(this, 119));
    this.wifiRestrictionsConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<WifiRestrictionsConfigurationService>(this, 120));
    this.heinekingSmartBoardConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<HeinekingSmartBoardConfigurationService>(this, 121));
    this.eShareConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<EShareConfigurationService>(this, 122));
    this.hotspotConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<HotspotConfigurationService>(this, 123));
    this.ethernetConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<com.misalia.relution.model.policies.EthernetConfigurationService>(this, 146));
    this.androidScheduledOtaUpdateConfigurationServiceProvider = DoubleCheck.provider(new SwitchingProvider<com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService>(this, 147));
    this.appSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<AppScheduler>(this, 124));
    this.storeCacheProvider = DoubleCheck.provider(new SwitchingProvider<StoreCache>(this, 125));
    this.configProviderProvider = new SwitchingProvider<>(this, 126);
    this.violationSenderProvider = new SwitchingProvider<>(this, 127);
    this.threadTaskFactoryProvider = new SwitchingProvider<>(this, 128);
    this.violationHistorySenderProvider = new SwitchingProvider<>(this, 129);
    this.complianceProviderProvider = new SwitchingProvider<>(this, 130);
    this.violationDaoProvider = new SwitchingProvider<>(this, 131);
    this.violationHistoryDaoProvider = new SwitchingProvider<>(this, 132);
    this.pendingRequestDaoProvider = new SwitchingProvider<>(this, 133);
    this.fileCacheDaoProvider = new SwitchingProvider<>(this, 134);
    this.actionDaoProvider = new SwitchingProvider<>(this, 135);
    this.enrollmentHistoryDaoProvider = new SwitchingProvider<>(this, 136);
    this.deviceStorageApiProvider = new SwitchingProvider<>(this, 137);
    this.installerProvider = DoubleCheck.provider(new SwitchingProvider<Installer>(this, 138));
    this.rebootCapableProvider = DoubleCheck.provider(new SwitchingProvider<RebootCapable>(this, 139));
    this.imwDeviceManagerProvider = new SwitchingProvider<>(this, 140);
    this.appInstallerProvider = DoubleCheck.provider(new SwitchingProvider<AppInstaller>(this, 141));
    this.policyAppInstallerProvider = new SwitchingProvider<>(this, 338);
    this.packageInstallerProvider = new SwitchingProvider<>(this, 142);
    this.resourceCacheProvider = DoubleCheck.provider(new SwitchingProvider<ResourceCache>(this, 143));
    this.certificateLoaderProvider = new SwitchingProvider<>(this, 144);
    this.wifiConfigurationConversionServiceProvider = DoubleCheck.provider(new SwitchingProvider<WifiConfigurationConversionService>(this, 145));
    // endregion
    // region kiosk and screens: init
    this.kioskActivityHostProvider = DoubleCheck.provider(new SwitchingProvider<KioskActivityHost>(this, 300));
    this.dispatchTargetProvider = DoubleCheck.provider(new SwitchingProvider<DispatchTarget>(this, 301));
    this.kioskLoaderFactoryProvider = new SwitchingProvider<>(this, 302);
    this.storeApplicationManagerProvider = DoubleCheck.provider(new SwitchingProvider<StoreApplicationManager>(this, 303));
    this.credentialsProviderProvider = DoubleCheck.provider(new SwitchingProvider<CredentialsProvider>(this, 304));
    this.categoryLoaderProvider = DoubleCheck.provider(new SwitchingProvider<CategoryLoader>(this, 305));
    this.appBlockerProvider = DoubleCheck.provider(new SwitchingProvider<AppBlocker>(this, 306));
    this.downloadQueueProvider = DoubleCheck.provider(new SwitchingProvider<TaskScheduler>(this, 308));
    this.ioQueueProvider = DoubleCheck.provider(new SwitchingProvider<TaskScheduler>(this, 309));
    this.appDownloadManagerProvider = DoubleCheck.provider(new SwitchingProvider<AppDownloadManager>(this, 310));
    this.autoDeploymentManagerProvider = DoubleCheck.provider(new SwitchingProvider<AutoDeploymentManager>(this, 311));
    this.appStateHolderProvider = DoubleCheck.provider(new SwitchingProvider<AppStateHolder>(this, 312));
    this.historyServiceProvider = new SwitchingProvider<>(this, 313);
    this.kioskSessionProvider = new SwitchingProvider<>(this, 314);
    this.kioskIconBinderProvider = new SwitchingProvider<>(this, 315);
    this.appIconLoaderProvider = new SwitchingProvider<>(this, 316);
    this.lifecycleMonitorProvider = new SwitchingProvider<>(this, 317);
    this.clockProvider = new SwitchingProvider<>(this, 318);
    this.alertServiceProvider = DoubleCheck.provider(new SwitchingProvider<AlertService>(this, 319));
    this.networkStatusProviderProvider = new SwitchingProvider<>(this, 320);
    this.pushStatusProviderProvider = new SwitchingProvider<>(this, 321);
    this.trafficProviderProvider = new SwitchingProvider<>(this, 322);
    this.deviceProviderProvider = new SwitchingProvider<>(this, 323);
    this.usageStatsManagerProvider = new SwitchingProvider<>(this, 324);
    this.activityFilterProvider = new SwitchingProvider<>(this, 325);
    this.usageEventMonitorProvider = DoubleCheck.provider(new SwitchingProvider<UsageEventMonitor>(this, 326));
    this.foregroundComponentSourceProvider = new SwitchingProvider<>(this, 327);
    this.executorFactoryProvider = new SwitchingProvider<>(this, 328);
    this.appInstallServiceProvider = DoubleCheck.provider(new SwitchingProvider<AppInstallService>(this, 329));
    this.appVersionHistoryProvider = DoubleCheck.provider(new SwitchingProvider<AppVersionHistory>(this, 330));
    this.flagTaskFactoryProvider = new SwitchingProvider<>(this, 331);
    this.kioskLauncherProvider = DoubleCheck.provider(new SwitchingProvider<KioskLauncher>(this, 332));
    this.requiredAppInstallerProvider = new SwitchingProvider<>(this, 333);
    this.deviceInfoViewModelProvider = new SwitchingProvider<>(this, 334);
    this.actionsViewModelProvider = new SwitchingProvider<>(this, 335);
    this.appHistoryViewModelProvider = new SwitchingProvider<>(this, 336);
    this.appUpdateViewModelProvider = new SwitchingProvider<>(this, 337);
    // endregion
    // region enrolment and actions: init
    this.coroutineScopesProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScopes>(this, 200));
    this.resetPreferencesProvider = new SwitchingProvider<>(this, 201);
    this.locationTrackerProvider = DoubleCheck.provider(new SwitchingProvider<LocationTracker>(this, 202));
    this.firebaseMessagingProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseMessaging>(this, 203));
    this.deviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DeviceRepository>(this, 204));
    this.taskFactoryProvider = DoubleCheck.provider(new SwitchingProvider<TaskFactory>(this, 205));
    this.keyedTaskFactoryProvider = DoubleCheck.provider(new SwitchingProvider<KeyedTaskFactory>(this, 206));
    this.actionEntityServiceProvider = DoubleCheck.provider(new SwitchingProvider<ActionEntityService>(this, 207));
    this.deviceEnrollmentManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceEnrollmentManager>(this, 208));
    this.workManagerProvider = new SwitchingProvider<>(this, 209);
    this.actionWorkerSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<ActionWorkerScheduler>(this, 210));
    this.sseSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<SseScheduler>(this, 211));
    this.googleApiServiceProvider = new SwitchingProvider<>(this, 212);
    this.dataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore>(this, 213));
    this.cacheProvider = DoubleCheck.provider(new SwitchingProvider<Cache>(this, 214));
    this.deviceHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<DeviceHeaderInterceptor>(this, 215));
    this.authorizedDeviceApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthorizedDeviceApi>(this, 216));
    this.devicesApiProvider = DoubleCheck.provider(new SwitchingProvider<DevicesApi>(this, 217));
    this.deviceCatalogApiProvider = DoubleCheck.provider(new SwitchingProvider<DeviceCatalogApi>(this, 218));
    this.fileOpenerProvider = new SwitchingProvider<>(this, 220);
    this.androidDevicePolicyHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AndroidDevicePolicyHandler>(this, 222));
    this.autoEnrollmentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AutoEnrollmentRepository>(this, 223));
    this.sessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<SessionManager>(this, 225));
    this.securityListenerProvider = new SwitchingProvider<>(this, 226);
    this.pushTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushTokenManager>(this, 227));
    this.actionFactoryProvider2Provider = DoubleCheck.provider(new SwitchingProvider<ActionFactoryProvider2>(this, 230));
    this.taskFactory2Provider = DoubleCheck.provider(new SwitchingProvider<TaskFactory2>(this, 231));
    this.actionModelFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ActionModelFactory>(this, 232));
    this.actionConverterProvider = DoubleCheck.provider(new SwitchingProvider<ActionConverter>(this, 233));
    this.eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider<EventTracker>(this, 235));
    this.deviceActionFetcherProvider = DoubleCheck.provider(new SwitchingProvider<DeviceActionFetcher>(this, 236));
    this.actionHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ActionHandler>(this, 237));
    this.keyValueStoreProvider = DoubleCheck.provider(new SwitchingProvider<KeyValueStore>(this, 238));
    this.intercomMessengerProvider = DoubleCheck.provider(new SwitchingProvider<IntercomMessenger>(this, 239));
    this.actionPresenterProvider = new SwitchingProvider<>(this, 240);
    this.dataStateReceiverProvider = new SwitchingProvider<>(this, 241);
    this.alertActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AlertActionFactory>(this, 247));
    this.appDeployActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AppDeployActionFactory>(this, 248));
    this.appRemoveActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AppRemoveActionFactory>(this, 249));
    this.downloadFileActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<DownloadFileActionFactory>(this, 250));
    this.locateDeviceActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<LocateDeviceActionFactory>(this, 251));
    this.lockActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<LockActionFactory>(this, 252));
    this.logUploadActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<LogUploadActionFactory>(this, 253));
    this.messageSendActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MessageSendActionFactory>(this, 254));
    this.migrateActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<MigrateActionFactory>(this, 255));
    this.playStoreDeployActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PlayStoreDeployActionFactory>(this, 256));
    this.changePolicyActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ChangePolicyActionFactory>(this, 257));
    this.rebootActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RebootActionFactory>(this, 258));
    this.refreshDeviceInfoActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RefreshDeviceInfoActionFactory>(this, 259));
    this.addShortcutActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AddShortcutActionFactory>(this, 260));
    this.removeShortcutActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RemoveShortcutActionFactory>(this, 261));
    this.withdrawDeviceActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<WithdrawDeviceActionFactory>(this, 262));
    this.extendedAppDeployActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtendedAppDeployActionFactory>(this, 263));
    this.extendedAppRemoveActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtendedAppRemoveActionFactory>(this, 264));
    this.extendedRebootActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtendedRebootActionFactory>(this, 265));
    this.extendedUpdateOsActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtendedUpdateOsActionFactory>(this, 266));
    this.extendedDeviceNameActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ExtendedDeviceNameActionFactory>(this, 267));
    this.smartboardDeployAppActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardDeployAppActionFactory>(this, 268));
    this.smartboardLockActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardLockActionFactory>(this, 269));
    this.smartboardUnlockActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardUnlockActionFactory>(this, 270));
    this.smartboardRebootActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardRebootActionFactory>(this, 271));
    this.smartboardRemoveAppActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardRemoveAppActionFactory>(this, 272));
    this.smartboardWipeActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardWipeActionFactory>(this, 273));
    this.smartboardWithdrawActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardWithdrawActionFactory>(this, 274));
    this.smartboardUpdateOsActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardUpdateOsActionFactory>(this, 275));
    this.actionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ActionFactory>(this, 276));
    this.smartboardActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SmartboardActionFactory>(this, 277));
    this.baseActionFactoryProvider = DoubleCheck.provider(new SwitchingProvider<BaseActionFactory>(this, 278));
    this.actionWorker2Provider = DoubleCheck.provider(new SwitchingProvider<ActionWorker2>(this, 279));
    this.eventSourceFactoryProvider = DoubleCheck.provider(new SwitchingProvider<EventSource.Factory>(this, 280));
    this.sseHandlerProvider = DoubleCheck.provider(new SwitchingProvider<SseHandler>(this, 281));
    this.audioPlayerProvider = new SwitchingProvider<>(this, 282);
    this.viewStateProvider = new SwitchingProvider<>(this, 283);
    this.actionWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<ActionWorkerFactory>(this, 284));
    this.repeatingActionWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RepeatingActionWorkerFactory>(this, 285));
    this.alertWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AlertWorkerFactory>(this, 286));
    this.sseWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<SseWorkerFactory>(this, 287));
    this.repeatingSseWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<RepeatingSseWorkerFactory>(this, 288));
    this.appWorkerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AppWorkerFactory>(this, 289));
    // endregion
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
    // region policy and compliance: map
    map.put(MdmDeviceAdminReceiver.class, factory(instance -> injectMdmDeviceAdminReceiver((MdmDeviceAdminReceiver) instance)));
    map.put(ComplianceActivity.class, factory(instance -> injectComplianceActivity((ComplianceActivity) instance)));
    map.put(ComplianceCheckBroadcastReceiver.class, factory(instance -> injectComplianceCheckBroadcastReceiver((ComplianceCheckBroadcastReceiver) instance)));
    map.put(ComplianceInfoActivity.class, factory(instance -> injectComplianceInfoActivity((ComplianceInfoActivity) instance)));
    map.put(ComplianceOverlayActivity.class, factory(instance -> injectComplianceOverlayActivity((ComplianceOverlayActivity) instance)));
    map.put(ComplianceUsageStatsActivity.class, factory(instance -> injectComplianceUsageStatsActivity((ComplianceUsageStatsActivity) instance)));
    map.put(PolicyDetailActivity.class, factory(instance -> injectPolicyDetailActivity((PolicyDetailActivity) instance)));
    map.put(ManagedAppsActivity.class, factory(instance -> injectManagedAppsActivity((ManagedAppsActivity) instance)));
    // endregion
    // region kiosk and screens: map
    map.put(KioskActivity.class, factory(instance -> injectKioskActivity((KioskActivity) instance)));
    map.put(KioskConfigActivity.class, factory(instance -> injectKioskConfigActivity((KioskConfigActivity) instance)));
    map.put(KioskFolderActivity.class, factory(instance -> injectKioskFolderActivity((KioskFolderActivity) instance)));
    map.put(KioskPageFragment.class, factory(instance -> injectKioskPageFragment((KioskPageFragment) instance)));
    map.put(SwitchSessionActivity.class, factory(instance -> injectSwitchSessionActivity((SwitchSessionActivity) instance)));
    map.put(AppBlockerService.class, factory(instance -> injectAppBlockerService((AppBlockerService) instance)));
    map.put(AppBlocker.AlarmReceiver.class, factory(instance -> injectAlarmReceiver((AppBlocker.AlarmReceiver) instance)));
    map.put(DatabaseActivity.class, factory(instance -> injectDatabaseActivity((DatabaseActivity) instance)));
    map.put(DebugDatabaseFragment.class, factory(instance -> injectDebugDatabaseFragment((DebugDatabaseFragment) instance)));
    map.put(HostInfoActivity.class, factory(instance -> injectHostInfoActivity((HostInfoActivity) instance)));
    map.put(PushInfoActivity.class, factory(instance -> injectPushInfoActivity((PushInfoActivity) instance)));
    map.put(StatisticsActivity.class, factory(instance -> injectStatisticsActivity((StatisticsActivity) instance)));
    map.put(SupportImprintActivity.class, factory(instance -> injectSupportImprintActivity((SupportImprintActivity) instance)));
    map.put(SystemInfoActivity.class, factory(instance -> injectSystemInfoActivity((SystemInfoActivity) instance)));
    map.put(DashboardActivity.class, factory(instance -> injectDashboardActivity((DashboardActivity) instance)));
    map.put(ActionsActivity.class, factory(instance -> injectActionsActivity((ActionsActivity) instance)));
    map.put(ActionInfoActivity.class, factory(instance -> injectActionInfoActivity((ActionInfoActivity) instance)));
    map.put(SelfUpdateActivity.class, factory(instance -> injectSelfUpdateActivity((SelfUpdateActivity) instance)));
    map.put(DeviceCatalogActivity.class, factory(instance -> injectDeviceCatalogActivity((DeviceCatalogActivity) instance)));
    map.put(AppListFragment.class, factory(instance -> injectAppListFragment((AppListFragment) instance)));
    map.put(RequiredAppFragment.class, factory(instance -> injectRequiredAppFragment((RequiredAppFragment) instance)));
    map.put(ConsentFragment.class, factory(instance -> injectConsentFragment((ConsentFragment) instance)));
    map.put(ContinueFragment.class, factory(instance -> injectContinueFragment((ContinueFragment) instance)));
    map.put(AutoEnrollmentFragment.class, factory(instance -> injectAutoEnrollmentFragment((AutoEnrollmentFragment) instance)));
    map.put(EmailEnrollmentFragment.class, factory(instance -> injectEmailEnrollmentFragment((EmailEnrollmentFragment) instance)));
    map.put(LegalTermFragment.class, factory(instance -> injectLegalTermFragment((LegalTermFragment) instance)));
    map.put(MigrationFragment.class, factory(instance -> injectMigrationFragment((MigrationFragment) instance)));
    map.put(MigrationSummaryFragment.class, factory(instance -> injectMigrationSummaryFragment((MigrationSummaryFragment) instance)));
    map.put(OverlayPermissionFragment.class, factory(instance -> injectOverlayPermissionFragment((OverlayPermissionFragment) instance)));
    map.put(PasscodeFragment.class, factory(instance -> injectPasscodeFragment((PasscodeFragment) instance)));
    map.put(PermissionRequestFragment.class, factory(instance -> injectPermissionRequestFragment((PermissionRequestFragment) instance)));
    map.put(TermsAcceptanceFragment.class, factory(instance -> injectTermsAcceptanceFragment((TermsAcceptanceFragment) instance)));
    map.put(UsageAccessFragment.class, factory(instance -> injectUsageAccessFragment((UsageAccessFragment) instance)));
    map.put(ApplicationInstallationReceiver.class, factory(instance -> injectApplicationInstallationReceiver((ApplicationInstallationReceiver) instance)));
    map.put(EnrollmentReceiver.class, factory(instance -> injectEnrollmentReceiver((EnrollmentReceiver) instance)));
    // endregion
    // region enrolment and actions: map
    map.put(EnrollmentFragment.class, factory(instance -> injectEnrollmentFragment((EnrollmentFragment) instance)));
    map.put(ConsentAndPermissionsActivity.class, factory(instance -> injectConsentAndPermissionsActivity((ConsentAndPermissionsActivity) instance)));
    map.put(PermissionActivity.class, factory(instance -> injectPermissionActivity((PermissionActivity) instance)));
    map.put(PermissionReceiver.class, factory(instance -> injectPermissionReceiver((PermissionReceiver) instance)));
    map.put(MdmReceiver.class, factory(instance -> injectMdmReceiver((MdmReceiver) instance)));
    map.put(BootReceiver.class, factory(instance -> injectBootReceiver((BootReceiver) instance)));
    map.put(GcmMessageService.class, factory(instance -> injectGcmMessageService((GcmMessageService) instance)));
    map.put(ActionDetailActivity.class, factory(instance -> injectActionDetailActivity((ActionDetailActivity) instance)));
    map.put(MigrationActivity.class, factory(instance -> injectMigrationActivity((MigrationActivity) instance)));
    map.put(MigrationService.class, factory(instance -> injectMigrationService((MigrationService) instance)));
    map.put(IntercomBroadcastReceiver.class, factory(instance -> injectIntercomBroadcastReceiver((IntercomBroadcastReceiver) instance)));
    map.put(UMCReceiver.class, factory(instance -> injectUMCReceiver((UMCReceiver) instance)));
    map.put(IntercomContentProvider.class, factory(instance -> injectIntercomContentProvider((IntercomContentProvider) instance)));
    map.put(KeyValueService.class, factory(instance -> injectKeyValueService((KeyValueService) instance)));
    map.put(DataStateReceiver.class, factory(instance -> injectDataStateReceiver((DataStateReceiver) instance)));
    map.put(SseForegroundService.class, factory(instance -> injectSseForegroundService((SseForegroundService) instance)));
    map.put(ScheduledOtaUpdateService.class, factory(instance -> injectScheduledOtaUpdateService((ScheduledOtaUpdateService) instance)));
    // endregion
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
    application.workerFactory = appWorkerFactoryProvider.get();
  }


  @Override
  public void inject(ApplyWifiPolicyTask task) {
    TaskDependencyInjector.injectCertificateLoader(task, certificateLoaderProvider.get());
    TaskDependencyInjector.injectLegacyWifiManager(task, networkManagerProvider.get());
    TaskDependencyInjector.injectConversionService(task, wifiConfigurationConversionServiceProvider.get());
  }

  @Override
  public void inject(CertificatePolicyTask task) {
    CertificatePolicyTask_MembersInjector.injectCertificateManager(task, certificateLoaderProvider.get());
  }

  @Override
  public void inject(TimerService service) {
    TimerServiceMembersInjector.injectDependency(service, kioskSessionProvider.get());
  }

  @Override
  public void inject(SettingsFragment fragment) {
    SettingsFragmentMembersInjector.injectCollector(fragment, crashReporterProvider.get());
    SettingsFragmentMembersInjector.injectPrivacySettings(fragment, privacySettingsProvider.get());
    SettingsFragmentMembersInjector.injectPolicyManager(fragment, deviceManagerProvider.get());
  }

  @Override
  public void register(ExchangeAccountTask task) {
    ExchangeTaskHelper.setCertificateLoader(task, certificateLoaderProvider.get());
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

  @Override
  public DeviceManager getDeviceManager() {
    return deviceManagerProvider.get();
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
    SplashActivityInjector.injectRouter(instance, securityListenerProvider.get());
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

  // region policy and compliance: inject

  private MdmDeviceAdminReceiver injectMdmDeviceAdminReceiver(MdmDeviceAdminReceiver instance) {
    MdmDeviceAdminReceiverInjector.injectAppContext(instance, contextProvider.get());
    MdmDeviceAdminReceiverInjector.injectPolicyStore(instance, autoEnrollmentRepositoryProvider.get());
    MdmDeviceAdminReceiverInjector.injectDeviceRepository(instance, deviceEnrollmentManagerProvider.get());
    MdmDeviceAdminReceiverInjector.injectAdminStateStore(instance, devicePolicyHelperProvider.get());
    MdmDeviceAdminReceiverInjector.injectViolationReporter(instance, dataStoreProvider.get());
    MdmDeviceAdminReceiverInjector.injectMigrationController(instance, deviceManagerProvider.get());
    MdmDeviceAdminReceiverInjector.injectSessionManager(instance, securityStorageProvider.get());
    MdmDeviceAdminReceiverInjector.injectNetworkState(instance, settingsStoreProvider.get());
    MdmDeviceAdminReceiverInjector.injectViolationHistory(instance, violationHistoryProvider.get());
    MdmDeviceAdminReceiverInjector.injectDeviceInfoStore(instance, violationHistorySenderProvider.get());
    return instance;
  }

  private ComplianceActivity injectComplianceActivity(ComplianceActivity instance) {
    ComplianceActivityInjector.injectEventBus(instance, eventBusProvider.get());
    ComplianceActivityInjector.injectComplianceStore(instance, deviceManagerProvider.get());
    return instance;
  }

  private ComplianceCheckBroadcastReceiver injectComplianceCheckBroadcastReceiver(ComplianceCheckBroadcastReceiver instance) {
    ComplianceCheckReceiverInjector.injectSettingsStore(instance, alertServiceProvider.get());
    ComplianceCheckReceiverInjector.injectDeviceRepository(instance, deviceEnrollmentManagerProvider.get());
    ComplianceCheckReceiverInjector.injectJobExecutor(instance, kioskSessionProvider.get());
    ComplianceCheckReceiverInjector.injectMigrationController(instance, deviceManagerProvider.get());
    return instance;
  }

  private ComplianceInfoActivity injectComplianceInfoActivity(ComplianceInfoActivity instance) {
    ComplianceInfoActivityInjector.injectComplianceRepository(instance, complianceProviderProvider.get());
    ComplianceInfoActivityInjector.injectAccountRepository(instance, relutionRequestFactoryProvider.get());
    ComplianceInfoActivityInjector.injectRequestQueue(instance, requestQueueProvider.get());
    return instance;
  }

  private ComplianceOverlayActivity injectComplianceOverlayActivity(ComplianceOverlayActivity instance) {
    ComplianceOverlayActivityInjector.injectContext(instance, contextProvider.get());
    ComplianceOverlayActivityInjector.injectComplianceStore(instance, deviceManagerProvider.get());
    return instance;
  }

  private ComplianceUsageStatsActivity injectComplianceUsageStatsActivity(ComplianceUsageStatsActivity instance) {
    ComplianceUsageStatsActivityInjector.injectContext(instance, contextProvider.get());
    ComplianceUsageStatsActivityInjector.injectComplianceStore(instance, deviceManagerProvider.get());
    return instance;
  }

  private PolicyDetailActivity injectPolicyDetailActivity(PolicyDetailActivity instance) {
    PolicyDetailActivityInjector.injectEventBus(instance, eventBusProvider.get());
    PolicyDetailActivityInjector.injectPolicyStore(instance, deviceManagerProvider.get());
    return instance;
  }

  private ManagedAppsActivity injectManagedAppsActivity(ManagedAppsActivity instance) {
    ManagedAppsActivityInjector.injectAppsStore(instance, actionHandlerProvider.get());
    ManagedAppsActivityInjector.injectEventBus(instance, eventBusProvider.get());
    ManagedAppsActivityInjector.injectManagedAppsRepository(instance, managedAppDaoProvider.get());
    return instance;
  }

  // endregion

  // region kiosk and screens: inject

  /**
   * The view models that the screens get through the {@link ViewModelFactory}, keyed by class.
   */
  private Map<Class<?>, Provider<?>> mapOfClassOfViewModelProviders() {
    Map<Class<?>, Provider<?>> map = new HashMap<>();
    map.put(DeviceInfoViewModel.class, deviceInfoViewModelProvider);
    map.put(ActionsViewModel.class, actionsViewModelProvider);
    map.put(AppHistoryViewModel.class, appHistoryViewModelProvider);
    map.put(AppUpdateViewModel.class, appUpdateViewModelProvider);
    return map;
  }

  /**
   * The kiosk base screen's own fields (public, set directly).
   */
  private void injectKioskActivity2(KioskActivity2 instance) {
    instance.installer = policyAppInstallerProvider.get();
    instance.starter = appInstallServiceProvider.get();
    instance.imageLoader = resourceCacheProvider.get();
    instance.appBlocker = appBlockerProvider.get();
    instance.deviceInfo = relutionRequestFactoryProvider.get();
    instance.kioskController = kioskActivityHostProvider.get();
    instance.entryRegistry = dispatchTargetProvider.get();
    instance.lockState = appDatabaseProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.kioskAgent = actionHandlerProvider.get();
    instance.complianceChecker = deviceManagerProvider.get();
    instance.securityManager = securityStorageProvider.get();
    instance.securityPrompt = securityListenerProvider.get();
    instance.appStore = storeApplicationManagerProvider.get();
  }

  private KioskActivity injectKioskActivity(KioskActivity instance) {
    injectKioskActivity2(instance);
    KioskActivityInjector.injectKioskBuilder(instance, kioskBadgeHolderProvider.get());
    KioskActivityInjector.injectKioskRepository(instance, kioskActivityHostProvider.get());
    KioskActivityInjector.injectDeviceState(instance, networkManagerProvider.get());
    KioskActivityInjector.injectPolicyStore(instance, devicePolicyHelperProvider.get());
    KioskActivityInjector.injectAccountRepository(instance, relutionRequestFactoryProvider.get());
    KioskActivityInjector.injectRequestQueue(instance, requestQueueProvider.get());
    KioskActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    return instance;
  }

  private KioskConfigActivity injectKioskConfigActivity(KioskConfigActivity instance) {
    KioskConfigActivityInjector.injectKioskConfigStore(instance, kioskActivityHostProvider.get());
    KioskConfigActivityInjector.injectPreferences(instance, navigatorProvider.get());
    KioskConfigActivityInjector.injectViolationHistory(instance, violationHistoryProvider.get());
    return instance;
  }

  private KioskFolderActivity injectKioskFolderActivity(KioskFolderActivity instance) {
    injectKioskActivity2(instance);
    KioskFolderActivityInjector.injectKioskFolderStore(instance, kioskBadgeHolderProvider.get());
    KioskFolderActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    return instance;
  }

  private KioskPageFragment injectKioskPageFragment(KioskPageFragment instance) {
    KioskFragmentMembersInjector.injectSettings(instance, kioskActivityHostProvider.get());
    KioskFragmentMembersInjector.injectImageLoader(instance, kioskIconBinderProvider.get());
    KioskFragmentMembersInjector.injectViolationHistory(instance, violationHistoryProvider.get());
    return instance;
  }

  private SwitchSessionActivity injectSwitchSessionActivity(SwitchSessionActivity instance) {
    SwitchSessionActivityInjector.injectAccountStore(instance, credentialsStoreProvider.get());
    SwitchSessionActivityInjector.injectEventBus(instance, eventBusProvider.get());
    SwitchSessionActivityInjector.injectSessionTracker(instance, kioskActivityHostProvider.get());
    SwitchSessionActivityInjector.injectConnectivity(instance, networkManagerProvider.get());
    SwitchSessionActivityInjector.injectPermissionChecker(instance, credentialsProviderProvider.get());
    SwitchSessionActivityInjector.injectAccountRepository(instance, relutionRequestFactoryProvider.get());
    SwitchSessionActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    SwitchSessionActivityInjector.injectLoginController(instance, securityListenerProvider.get());
    return instance;
  }

  private AppBlockerService injectAppBlockerService(AppBlockerService instance) {
    instance.setKiosk(kioskActivityHostProvider.get());
    instance.setPolicyManager(deviceManagerProvider.get());
    instance.setProcessMonitor(foregroundComponentSourceProvider.get());
    instance.setUsageStatsMonitor(usageEventMonitorProvider.get());
    instance.setAppControl(appSchedulerProvider.get());
    instance.setAppBlocker(appBlockerProvider.get());
    instance.setCoroutineManager(coroutineScopesProvider.get());
    return instance;
  }

  private AppBlocker.AlarmReceiver injectAlarmReceiver(AppBlocker.AlarmReceiver instance) {
    AlarmReceiverInjector.injectAppBlocker(instance, appBlockerProvider.get());
    return instance;
  }

  /**
   * The screen lists the app database's tables (DatabasePropertyProvider).
   */
  private DatabaseActivity injectDatabaseActivity(DatabaseActivity instance) {
    DatabaseActivityInjector.injectDatabaseHelper(instance, appDatabaseProvider.get());
    DatabaseActivityInjector.injectDatabaseRepository(instance, new DatabasePropertyProvider(contextProvider.get(), appDatabaseProvider.get()));
    return instance;
  }

  private DebugDatabaseFragment injectDebugDatabaseFragment(DebugDatabaseFragment instance) {
    DebugDatabaseFragmentMembersInjector.injectDatabase(instance, new DatabasePropertyProvider(contextProvider.get(), appDatabaseProvider.get()));
    return instance;
  }

  private HostInfoActivity injectHostInfoActivity(HostInfoActivity instance) {
    HostInfoActivityInjector.injectHostInfoRepository(instance, networkStatusProviderProvider.get());
    HostInfoActivityInjector.injectAccountRepository(instance, relutionRequestFactoryProvider.get());
    HostInfoActivityInjector.injectRequestQueue(instance, requestQueueProvider.get());
    return instance;
  }

  private PushInfoActivity injectPushInfoActivity(PushInfoActivity instance) {
    PushInfoActivityInjector.injectPushInfoRepository(instance, pushStatusProviderProvider.get());
    return instance;
  }

  private StatisticsActivity injectStatisticsActivity(StatisticsActivity instance) {
    StatisticsActivityInjector.injectStatisticsRepo(instance, trafficProviderProvider.get());
    return instance;
  }

  private SupportImprintActivity injectSupportImprintActivity(SupportImprintActivity instance) {
    SupportImprintActivityInjector.injectSecurityStorage(instance, securityStorageProvider.get());
    SupportImprintActivityInjector.injectSettingsStore(instance, settingsStoreProvider.get());
    return instance;
  }

  private SystemInfoActivity injectSystemInfoActivity(SystemInfoActivity instance) {
    SystemInfoActivityInjector.injectInfoPresenter(instance, deviceProviderProvider.get());
    return instance;
  }

  private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
    instance.setNavigator(navigatorProvider.get());
    instance.setFactory(viewModelFactoryProvider.get());
    return instance;
  }

  private ActionsActivity injectActionsActivity(ActionsActivity instance) {
    instance.setEventBus(eventBusProvider.get());
    instance.setActionDao(actionDaoProvider.get());
    instance.setActionManager(actionHandlerProvider.get());
    instance.setAppDatabase(appDatabaseProvider.get());
    instance.setActionFormatter(actionPresenterProvider.get());
    return instance;
  }

  private ActionInfoActivity injectActionInfoActivity(ActionInfoActivity instance) {
    instance.setFactory(viewModelFactoryProvider.get());
    return instance;
  }

  private SelfUpdateActivity injectSelfUpdateActivity(SelfUpdateActivity instance) {
    instance.setFactory(viewModelFactoryProvider.get());
    instance.setVersionRepository(securityStorageProvider.get());
    return instance;
  }

  private DeviceCatalogActivity injectDeviceCatalogActivity(DeviceCatalogActivity instance) {
    instance.setNavigator(navigatorProvider.get());
    instance.setAutoEnrollmentRepository(autoEnrollmentRepositoryProvider.get());
    return instance;
  }

  private void injectStoreListFragment(StoreListFragment instance) {
    StoreListFragmentInjector.setProvider(instance, appInstallServiceProvider.get());
    StoreListFragmentInjector.setDataSource(instance, storeApplicationManagerProvider.get());
    StoreListFragmentInjector.setEventBus(instance, eventBusProvider.get());
    StoreListFragmentInjector.setRequestQueue(instance, ioQueueProvider.get());
    StoreListFragmentInjector.setPreferences(instance, deviceManagerProvider.get());
    StoreListFragmentInjector.setSession(instance, securityStorageProvider.get());
  }

  private AppListFragment injectAppListFragment(AppListFragment instance) {
    injectStoreListFragment(instance);
    AppListFragmentInjector.injectAppRepository(instance, appSchedulerProvider.get());
    AppListFragmentInjector.injectAdapterFactory(instance, appIconLoaderProvider.get());
    AppListFragmentInjector.injectUrlResolver(instance, relutionRequestFactoryProvider.get());
    AppListFragmentInjector.injectInstallerFactory(instance, executorFactoryProvider.get());
    return instance;
  }

  private RequiredAppFragment injectRequiredAppFragment(RequiredAppFragment instance) {
    injectStoreListFragment(instance);
    RequiredAppFragmentInjector.injectAdapterFactory(instance, appIconLoaderProvider.get());
    RequiredAppFragmentInjector.injectUrlResolver(instance, relutionRequestFactoryProvider.get());
    RequiredAppFragmentInjector.injectRequiredAppInstaller(instance, requiredAppInstallerProvider.get());
    return instance;
  }

  private ConsentFragment injectConsentFragment(ConsentFragment instance) {
    ConsentFragmentInjector.injectConsentStore(instance, privacySettingsProvider.get());
    return instance;
  }

  private ContinueFragment injectContinueFragment(ContinueFragment instance) {
    ContinueFragmentInjector.injectStepController(instance, kioskActivityHostProvider.get());
    return instance;
  }

  private AutoEnrollmentFragment injectAutoEnrollmentFragment(AutoEnrollmentFragment instance) {
    AutoEnrollmentFragmentInjector.injectService(instance, relutionRequestFactoryProvider.get());
    AutoEnrollmentFragmentInjector.injectRequester(instance, requestQueueProvider.get());
    return instance;
  }

  private EmailEnrollmentFragment injectEmailEnrollmentFragment(EmailEnrollmentFragment instance) {
    EmailEnrollmentFragmentInjector.injectService(instance, relutionRequestFactoryProvider.get());
    EmailEnrollmentFragmentInjector.injectRequester(instance, requestQueueProvider.get());
    return instance;
  }

  private LegalTermFragment injectLegalTermFragment(LegalTermFragment instance) {
    LegalTermFragmentInjector.injectLoader(instance, keyValueStoreProvider.get());
    return instance;
  }

  private MigrationFragment injectMigrationFragment(MigrationFragment instance) {
    MigrationFragmentInjector.injectContext(instance, contextProvider.get());
    MigrationFragmentInjector.injectEventBus(instance, eventBusProvider.get());
    MigrationFragmentInjector.injectConnectivity(instance, networkManagerProvider.get());
    MigrationFragmentInjector.injectUrlResolver(instance, relutionRequestFactoryProvider.get());
    MigrationFragmentInjector.injectSessionManager(instance, securityStorageProvider.get());
    MigrationFragmentInjector.injectMigrationStarter(instance, securityListenerProvider.get());
    MigrationFragmentInjector.injectFinalizer(instance, settingsStoreProvider.get());
    return instance;
  }

  private MigrationSummaryFragment injectMigrationSummaryFragment(MigrationSummaryFragment instance) {
    MigrationSummaryFragmentInjector.injectUrlResolver(instance, relutionRequestFactoryProvider.get());
    return instance;
  }

  private OverlayPermissionFragment injectOverlayPermissionFragment(OverlayPermissionFragment instance) {
    OverlayPermissionFragmentInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  private PasscodeFragment injectPasscodeFragment(PasscodeFragment instance) {
    PasscodeFragmentInjector.injectEventDispatcher(instance, eventBusProvider.get());
    PasscodeFragmentInjector.injectHandler(instance, deviceEnrollmentManagerProvider.get());
    return instance;
  }

  private PermissionRequestFragment injectPermissionRequestFragment(PermissionRequestFragment instance) {
    PermissionRequestFragmentInjector.injectEventDispatcher(instance, eventBusProvider.get());
    return instance;
  }

  private TermsAcceptanceFragment injectTermsAcceptanceFragment(TermsAcceptanceFragment instance) {
    TermsAcceptanceFragmentInjector.injectPreferences(instance, devicePolicyHelperProvider.get());
    return instance;
  }

  private UsageAccessFragment injectUsageAccessFragment(UsageAccessFragment instance) {
    UsageAccessFragmentInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  private ApplicationInstallationReceiver injectApplicationInstallationReceiver(
      ApplicationInstallationReceiver instance) {
    ApplicationInstallationReceiverInjector.injectSupport(instance, actionHandlerProvider.get());
    ApplicationInstallationReceiverInjector.injectNotifier(instance, appSchedulerProvider.get());
    ApplicationInstallationReceiverInjector.injectSettings(instance, appInstallServiceProvider.get());
    ApplicationInstallationReceiverInjector.injectPreferences(instance, configProviderProvider.get());
    ApplicationInstallationReceiverInjector.injectDeviceManager(instance, coroutineScopesProvider.get());
    ApplicationInstallationReceiverInjector.injectServerClient(instance, autoEnrollmentRepositoryProvider.get());
    ApplicationInstallationReceiverInjector.injectTokenStore(instance, deviceEnrollmentManagerProvider.get());
    ApplicationInstallationReceiverInjector.injectPolicyRepository(instance, kioskSessionProvider.get());
    ApplicationInstallationReceiverInjector.injectRegistrationService(instance, kioskActivityHostProvider.get());
    ApplicationInstallationReceiverInjector.injectCertificateStore(instance, kioskLauncherProvider.get());
    ApplicationInstallationReceiverInjector.injectAppRepository(instance, managedAppDaoProvider.get());
    ApplicationInstallationReceiverInjector.injectProfileStore(instance, deviceManagerProvider.get());
    ApplicationInstallationReceiverInjector.injectInstallationTracker(instance, devicePolicyHelperProvider.get());
    ApplicationInstallationReceiverInjector.injectConfigService(instance, securityStorageProvider.get());
    ApplicationInstallationReceiverInjector.injectStatusReporter(instance, settingsStoreProvider.get());
    return instance;
  }

  private EnrollmentReceiver injectEnrollmentReceiver(EnrollmentReceiver instance) {
    EnrollmentReceiverInjector.injectEnrollmentStore(instance, kioskSessionProvider.get());
    return instance;
  }

  // endregion

  // region enrolment and actions: inject
  /** Hands a provider to the generated factories that take the tree's own provider type. */
  private static <T> inject.Provider<T> ip(final Provider<T> provider) {
    return provider::get;
  }

  private EnrollmentFragment injectEnrollmentFragment(EnrollmentFragment instance) {
    EnrollmentFragmentMembersInjector.injectDeviceRepository(instance, devicePolicyHelperProvider.get());
    EnrollmentFragmentMembersInjector.injectSecurityPolicy(instance, networkManagerProvider.get());
    EnrollmentFragmentMembersInjector.injectEnrollmentService(instance, relutionRequestFactoryProvider.get());
    EnrollmentFragmentMembersInjector.injectRequestQueue(instance, requestQueueProvider.get());
    EnrollmentFragmentMembersInjector.injectDeviceInfo(instance, securityStorageProvider.get());
    EnrollmentFragmentMembersInjector.injectTermCache(instance, keyValueStoreProvider.get());
    return instance;
  }

  private ConsentAndPermissionsActivity injectConsentAndPermissionsActivity(ConsentAndPermissionsActivity instance) {
    ConsentAndPermissionsActivityInjector.injectPreferences(instance, navigatorProvider.get());
    ConsentAndPermissionsActivityInjector.injectSessionStore(instance, permissionHelperProvider.get());
    return instance;
  }

  private PermissionActivity injectPermissionActivity(PermissionActivity instance) {
    PermissionActivityInjector.injectPermissionStore(instance, actionHandlerProvider.get());
    return instance;
  }

  private PermissionReceiver injectPermissionReceiver(PermissionReceiver instance) {
    PermissionReceiverInjector.injectMessageHandler(instance, actionHandlerProvider.get());
    return instance;
  }

  private MdmReceiver injectMdmReceiver(MdmReceiver instance) {
    MdmReceiverInjector.injectSettingsLoader(instance, actionDaoProvider.get());
    MdmReceiverInjector.injectMessageHandler(instance, actionHandlerProvider.get());
    return instance;
  }

  private BootReceiver injectBootReceiver(BootReceiver instance) {
    BootReceiverInjector.injectBootSetting(instance, dataStoreProvider.get());
    return instance;
  }

  private GcmMessageService injectGcmMessageService(GcmMessageService instance) {
    GcmMessageServiceInjector.injectMessageHandler(instance, actionHandlerProvider.get());
    GcmMessageServiceInjector.injectConfigurationService(instance, gcmServiceConfigurationServiceProvider.get());
    GcmMessageServiceInjector.injectTokenStore(instance, pushTokenManagerProvider.get());
    return instance;
  }

  private ActionDetailActivity injectActionDetailActivity(ActionDetailActivity instance) {
    ActionDetailActivityInjector.injectActionStore(instance, actionDaoProvider.get());
    ActionDetailActivityInjector.injectPolicyHelper(instance, actionPresenterProvider.get());
    ActionDetailActivityInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  private MigrationActivity injectMigrationActivity(MigrationActivity instance) {
    MigrationActivityInjector.injectContext(instance, contextProvider.get());
    MigrationActivityInjector.injectDataStateReceiver(instance, dataStateReceiverProvider.get());
    MigrationActivityInjector.injectAccountRepository(instance, relutionRequestFactoryProvider.get());
    MigrationActivityInjector.injectSessionStore(instance, securityStorageProvider.get());
    MigrationActivityInjector.injectSessionManager(instance, securityListenerProvider.get());
    MigrationActivityInjector.injectMigrationStore(instance, settingsStoreProvider.get());
    return instance;
  }

  private MigrationService injectMigrationService(MigrationService instance) {
    MigrationServiceMembersInjector.injectContext(instance, contextProvider.get());
    MigrationServiceMembersInjector.injectEventBus(instance, eventBusProvider.get());
    MigrationServiceMembersInjector.injectDataStore(instance, dataStoreProvider.get());
    MigrationServiceMembersInjector.injectConnectivity(instance, networkManagerProvider.get());
    MigrationServiceMembersInjector.injectPolicyRepository(instance, deviceManagerProvider.get());
    MigrationServiceMembersInjector.injectSecurityConfig(instance, securityStorageProvider.get());
    MigrationServiceMembersInjector.injectComplianceStore(instance, securityListenerProvider.get());
    return instance;
  }

  private IntercomBroadcastReceiver injectIntercomBroadcastReceiver(IntercomBroadcastReceiver instance) {
    IntercomReceiverInjector.injectIntercomMessenger(instance, intercomMessengerProvider.get());
    IntercomReceiverInjector.injectSessionManager(instance, securityStorageProvider.get());
    return instance;
  }

  private UMCReceiver injectUMCReceiver(UMCReceiver instance) {
    UMCReceiverInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  private IntercomContentProvider injectIntercomContentProvider(IntercomContentProvider instance) {
    IntercomProviderInjector.injectPackageChecker(instance, intercomMessengerProvider.get());
    IntercomProviderInjector.injectSettingsSource(instance, securityStorageProvider.get());
    IntercomProviderInjector.injectEnrollmentSource(instance, credentialsStoreProvider.get());
    return instance;
  }

  private KeyValueService injectKeyValueService(KeyValueService instance) {
    KeyValueServiceMembersInjector.injectExecutor(instance, deviceEnrollmentManagerProvider.get());
    KeyValueServiceMembersInjector.injectConnectivity(instance, networkManagerProvider.get());
    KeyValueServiceMembersInjector.injectNetworkStats(instance, networkStatsDaoProvider.get());
    KeyValueServiceMembersInjector.injectServerInfo(instance, relutionRequestFactoryProvider.get());
    KeyValueServiceMembersInjector.injectSecurityConfig(instance, securityStorageProvider.get());
    return instance;
  }

  private DataStateReceiver injectDataStateReceiver(DataStateReceiver instance) {
    DataStateReceiverInjector.injectAccountStore(instance, appStateHolderProvider.get());
    DataStateReceiverInjector.injectProfileStore(instance, storeApplicationManagerProvider.get());
    DataStateReceiverInjector.injectPolicyStore(instance, deviceManagerProvider.get());
    DataStateReceiverInjector.injectSettingsService(instance, actionHandlerProvider.get());
    DataStateReceiverInjector.injectCertificateStore(instance, deviceEnrollmentManagerProvider.get());
    DataStateReceiverInjector.injectComplianceStore(instance, violationSenderProvider.get());
    DataStateReceiverInjector.injectKeyStore(instance, violationHistorySenderProvider.get());
    DataStateReceiverInjector.injectDeviceStore(instance, pendingRequestDaoProvider.get());
    DataStateReceiverInjector.injectRegistrationStore(instance, networkManagerProvider.get());
    DataStateReceiverInjector.injectGcmConfiguration(instance, gcmServiceConfigurationServiceProvider.get());
    return instance;
  }

  /** The service has no members injector in the tree; its one field is set as the generated one would. */
  private SseForegroundService injectSseForegroundService(SseForegroundService instance) {
    instance.setSseHandlerService(sseHandlerProvider.get());
    return instance;
  }

  /** The service has no members injector in the tree; its one field is set as the generated one would. */
  private ScheduledOtaUpdateService injectScheduledOtaUpdateService(ScheduledOtaUpdateService instance) {
    instance.setOtaUpdateConfigurationService(androidScheduledOtaUpdateConfigurationServiceProvider.get());
    return instance;
  }

  // endregion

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
        return (T) new ViewModelFactory(c.mapOfClassOfViewModelProviders());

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

        // region policy and compliance: cases
        case 100: // app.policy.DeviceManager (PolicyManagerImpl)
        return (T) ComplianceProvider.provideInstance(c.contextProvider.get(), c.gsonProvider.get(), c.securityStorageProvider.get(), c.requestQueueProvider.get(), c.kioskBadgeHolderProvider.get(), c.settingsStoreProvider.get(), c.callbackTaskFactoryProvider.get(), c.deviceStateUseCaseProvider.get(), c.violationHistoryProvider.get(), c.policyControllerProvider.get(), c.rootDetectionConfigurationServiceProvider.get(), c.deviceAdminConfigurationServiceProvider.get(), c.gcmServiceConfigurationServiceProvider.get(), c.mdmQueueProvider.get(), c.policyQueueProvider.get(), c.networkManagerProvider.get(), c.appSchedulerProvider.get(), c.relutionRequestFactoryProvider.get(), c.appDatabaseProvider.get(), c.safeModeConfigurationServiceProvider.get(), c.configProviderProvider.get());

        case 101: // app.policy.PolicyController (ExtendedPolicyService)
        return (T) new ExtendedPolicyService(c.contextProvider.get(), c.networkManagerProvider.get(), DoubleCheck.lazy(c.policyProcessorProvider), c.appComplianceConfigurationServiceProvider.get(), c.kioskConfigurationServiceProvider.get(), c.passcodeConfigurationServiceProvider.get(), c.restrictionsConfigurationServiceProvider.get(), c.vpnConfigurationServiceProvider.get(), c.wifiRestrictionsConfigurationServiceProvider.get(), c.heinekingSmartBoardConfigurationServiceProvider.get(), c.deviceAdminConfigurationServiceProvider.get(), c.eShareConfigurationServiceProvider.get(), c.hotspotConfigurationServiceProvider.get(), c.ethernetConfigurationServiceProvider.get(), c.androidScheduledOtaUpdateConfigurationServiceProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 102: // app.action3.PolicyProcessor
        return (T) PolicyProcessorProvider.newInstance(c.contextProvider.get(), c.executorProvider.get(), c.violationSenderProvider.get(), c.deviceStatusStateProvider.get());

        case 103: // java.util.concurrent.Executor
        return (T) ExecutorProviderFactory.provideExecutor(c.appProviderModule);

        case 104: // app.kiosk.KioskBadgeHolder
        return (T) KioskBadgeHolderFactory.createHolder(c.contextProvider.get(), c.gsonProvider.get());

        case 105: // app.policy.SettingsStore
        return (T) SettingsCacheFactory.newInstance(c.requestQueueProvider.get(), c.relutionRequestFactoryProvider.get());

        case 106: // app.action2.CallbackTaskFactory (CallbackTaskFactoryImpl over PolicyFetchTaskFactory)
        return (T) CallbackTaskFactoryImpl.create(PolicyFetchTaskFactory.of(c.requestQueueProvider, c.securityStorageProvider, c.deviceManagerProvider, c.deviceStateUseCaseProvider, c.networkManagerProvider, c.relutionRequestFactoryProvider)).get();

        case 107: // app.policy.DeviceStateUseCase
        return (T) new DeviceStateUseCase(c.pendingRequestRepositoryProvider.get());

        case 108: // app.sync.PendingRequestRepository
        return (T) PendingRequestRepositoryProvider.createRepository(c.pendingRequestDaoProvider.get());

        case 109: // com.misalia.relution.model.entities.mdm.ViolationHistory
        return (T) ViolationHistory_Factory.newInstance(c.appDatabaseProvider.get(), c.violationHistoryEntryEntityServiceProvider.get());

        case 110: // app.sync.ViolationHistoryEntryEntityService
        return (T) new ViolationHistoryEntryEntityService(c.violationHistoryDaoProvider.get());

        case 111: // com.misalia.relution.model.policies.RootDetectionConfigurationService
        return (T) RootDetectionConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 112: // com.misalia.relution.model.policies.DeviceAdminConfigurationService
        return (T) DeviceAdminConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 113: // com.misalia.relution.model.policies.GcmServiceConfigurationService
        return (T) GcmServiceConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.firebaseMessagingProvider.get(), c.networkManagerProvider.get(), c.pushTokenManagerProvider.get());

        case 114: // com.misalia.relution.model.policies.SafeModeConfigurationService
        return (T) SafeModeConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 115: // com.misalia.relution.model.policies.AppComplianceConfigurationService (DefaultAppComplianceConfigurationService)
        return (T) DefaultAppComplianceConfigurationService_Factory.newInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.gsonProvider.get(), c.appSchedulerProvider.get(), c.appBlockerProvider.get(), c.autoDeploymentManagerProvider.get(), c.mdmQueueProvider.get(), c.executorFactoryProvider.get(), c.usageEventMonitorProvider.get(), c.sharedPreferencesProvider.get(), c.coroutineScopesProvider.get());

        case 116: // com.misalia.relution.model.policies.KioskConfigurationService
        return (T) KioskConfigurationService_Factory.newInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.appDownloadManagerProvider.get(), c.deviceAdminConfigurationServiceProvider.get(), c.devicePolicyHelperProvider.get(), DoubleCheck.lazy(c.kioskActivityHostProvider));

        case 117: // com.misalia.relution.model.policies.PasscodeConfigurationService
        return (T) PasscodeConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.deviceAdminConfigurationServiceProvider.get());

        case 118: // com.misalia.relution.model.policies.RestrictionsConfigurationService
        return (T) RestrictionsConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.deviceAdminConfigurationServiceProvider.get(), c.devicePolicyHelperProvider.get());

        case 119: // com.misalia.relution.model.policies.VpnConfigurationService
        return (T) VpnConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 120: // com.misalia.relution.model.policies.WifiRestrictionsConfigurationService
        return (T) WifiRestrictionsConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 121: // com.misalia.relution.model.policies.HeinekingSmartBoardConfigurationService
        return (T) HeinekingSmartBoardConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 122: // com.misalia.relution.model.policies.EShareConfigurationService
        return (T) EShareConfigurationService_Factory.newInstance(c.securityStorageProvider.get(), c.appDatabaseProvider.get());

        case 123: // com.misalia.relution.model.policies.HotspotConfigurationService
        return (T) HotspotConfigurationService_Factory.newInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.coroutineScopesProvider.get(), c.deviceStorageApiProvider.get());

        case 124: // app.action3.AppScheduler (UninstallAwarePolicy)
        return (T) ConnectorServiceProvider.create(c.contextProvider.get(), c.appBlockerProvider.get(), c.settingsStoreProvider.get(), c.managedAppDaoProvider.get(), DoubleCheck.lazy(c.deviceManagerProvider));

        case 125: // app.compliance.StoreCache
        return (T) StoreCache.create(c.deviceManagerProvider, c.appSchedulerProvider, c.coroutineScopesProvider, c.managedAppDaoProvider);

        case 126: // app.action2.ConfigProvider (ConfigProviderAdapter over StoreCache)
        return (T) ConfigProviderAdapter.asProvider(c.storeCacheProvider.get()).get();

        case 127: // app.policy.ViolationSender
        return (T) PolicyManagerFactory.createViolationSender(c.violationDaoProvider.get(), c.deviceManagerProvider.get(), c.threadTaskFactoryProvider.get(), c.deviceStateUseCaseProvider.get(), c.mdmQueueProvider.get(), c.networkManagerProvider.get(), c.securityStorageProvider.get());

        case 128: // app.action.factory.ThreadTaskFactory (ThreadTaskCreator over app.compliance.ViolationSenderFactory)
        return (T) ThreadTaskCreator.createProvider(ViolationSenderFactory.of(c.requestQueueProvider, c.deviceEnrollmentManagerProvider, c.deviceStateUseCaseProvider, c.appDatabaseProvider, c.networkManagerProvider, c.relutionRequestFactoryProvider)).get();

        case 129: // app.policy.ViolationHistorySender
        return (T) ViolationHistorySenderFactory.newInstance(c.deviceEnrollmentManagerProvider.get(), c.requestQueueProvider.get(), c.mdmQueueProvider.get(), c.deviceStateUseCaseProvider.get(), c.violationHistoryProvider.get(), c.securityStorageProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get());

        case 130: // app.status2.ComplianceProvider (CompliancePropertyProvider)
        return (T) new CompliancePropertyProvider(c.contextProvider.get(), c.securityStorageProvider.get(), c.deviceManagerProvider.get());

        case 131: // app.dao.ViolationDao
        return (T) ViolationDaoFactory.provideViolationDao(c.activityModule, c.appDatabaseProvider.get());

        case 132: // app.dao.ViolationHistoryDao
        return (T) ViolationHistoryDaoFactory.provideViolationHistoryDao(c.activityModule, c.appDatabaseProvider.get());

        case 133: // app.dao.PendingRequestDao
        return (T) PendingRequestDaoFactory.providePendingRequestDao(c.activityModule, c.appDatabaseProvider.get());

        case 134: // app.dao.FileCacheDao
        return (T) FileCacheDaoFactory.provideFileCacheDao(c.activityModule, c.appDatabaseProvider.get());

        case 135: // app.dao.ActionDao
        return (T) SyncDaoFactory.provideSyncDao(c.activityModule, c.appDatabaseProvider.get());

        case 136: // app.dao.EnrollmentHistoryDao
        return (T) TokenDaoFactory.provideFileDao(c.activityModule, c.appDatabaseProvider.get());

        case 137: // app.policy.DeviceStorageApi (the Installer)
        return (T) InstallResultProvider.provideResult(c.deviceModule, c.installerProvider.get());

        case 138: // app.install.Installer (WifiHotspotController)
        return (T) InstallerProvider.provideInstaller(c.deviceModule, c.contextProvider.get(), c.rebootCapableProvider.get(), c.imwDeviceManagerProvider.get());

        case 139: // app.policy.RebootCapable (DeviceRebootHandler)
        return (T) new DeviceRebootHandler(c.contextProvider.get(), c.appInstallerProvider.get(), c.devicePolicyHelperProvider.get());

        case 140: // com.telrevel.android.sdk.device.ImwDeviceManager
        return (T) DeviceManagerProvider.provideDeviceManager(c.deviceModule, c.contextProvider.get());

        case 141: // app.install.AppInstaller
        return (T) app.install.PackageInstallerProvider.provideInstaller(c.contextProvider.get(), c.packageInstallerProvider.get(), c.fileOpenerProvider.get(), c.coroutineScopesProvider.get());

        case 142: // android.content.pm.PackageInstaller
        return (T) app.di2.PackageInstallerProvider.providePackageInstaller(c.appProviderModule, c.contextProvider.get());

        case 143: // app.action3.ResourceCache
        return (T) ResourceCacheProvider.create(c.contextProvider.get(), c.fileCacheDaoProvider.get(), c.appDownloadManagerProvider.get());

        case 144: // app.policy.CertificateLoader
        return (T) new CertificateLoader(c.resourceCacheProvider.get());

        case 145: // com.misalia.relution.model.policies.WifiConfigurationConversionService
        return (T) WifiConfigurationConversionService_Factory.newInstance(c.resourceCacheProvider.get());

        case 146: // com.misalia.relution.model.policies.EthernetConfigurationService
        return (T) new com.misalia.relution.model.policies.EthernetConfigurationService(c.contextProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.coroutineScopesProvider.get(), c.deviceStorageApiProvider.get());

        case 147: // com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService
        return (T) new com.misalia.relution.model.policies.AndroidScheduledOtaUpdateConfigurationService(c.contextProvider.get(), c.securityStorageProvider.get(), c.appDatabaseProvider.get(), c.coroutineScopesProvider.get(), (android.app.AlarmManager) c.application.getSystemService(Context.ALARM_SERVICE), c.clockProvider.get(), c.deviceStorageApiProvider.get());

        // endregion
        // region kiosk and screens: cases

        case 300: // app.action3.KioskActivityHost
        return (T) KioskServicesProvider.create(c.contextProvider.get(), c.managedAppDaoProvider.get(), c.dispatchTargetProvider.get(), c.deviceManagerProvider.get(), c.storeApplicationManagerProvider.get(), c.appBlockerProvider.get(), c.devicePolicyHelperProvider.get());

        case 301: // app.policy.DispatchTarget
        return (T) new DispatchTarget(c.kioskLoaderFactoryProvider.get(), c.deviceManagerProvider.get(), c.ioQueueProvider.get());

        case 302: // app.compliance.KioskLoaderFactory
        return (T) KioskLoaderFactory.of(c.contextProvider, c.managedAppDaoProvider, c.storeApplicationManagerProvider, c.appDirectoriesProvider, c.kioskConfigurationServiceProvider, c.networkManagerProvider);

        case 303: // app.policy.StoreApplicationManager (its StoreDownloadTask runs on "queue-download": the kiosk loader waits for it on "queue-io")
        return (T) CategoryWorkerFactory.newInstance(c.requestQueueProvider.get(), c.securityStorageProvider.get(), c.credentialsProviderProvider.get(), c.categoryLoaderProvider.get(), c.keyValueStoreProvider.get(), c.deviceStateUseCaseProvider.get(), c.downloadQueueProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get());

        case 304: // app.auth.CredentialsProvider
        return (T) CachedCredentialsProviderFactory.createCached(c.securityStorageProvider.get());

        case 305: // app.policy.CategoryLoader
        return (T) CategoryLoaderFactory.newInstance(c.requestQueueProvider.get(), c.securityStorageProvider.get(), c.settingsStoreProvider.get(), c.deviceStateUseCaseProvider.get(), c.keyValueStoreProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get());

        case 306: // com.misalia.relution.services.AppBlocker
        return (T) new AppBlocker(c.contextProvider.get(), c.settingsStoreProvider.get(), DoubleCheck.lazy(c.deviceManagerProvider), c.coroutineScopesProvider.get());

        case 308: // com.misalia.threading.TaskScheduler "queue-download"
        return (T) DownloadQueueFactory.provideDownloadQueue(c.appProviderModule, c.executorProvider.get());

        case 309: // com.misalia.threading.TaskScheduler "queue-io"
        return (T) TaskRunnerProvider.provideTaskRunner(c.appProviderModule, c.executorProvider.get());

        case 310: // app.policy.AppDownloadManager
        return (T) AppProvider.provideInstance(c.contextProvider.get(), c.managedAppDaoProvider.get(), c.networkStatsReporterProvider.get(), c.downloadQueueProvider.get(), c.appDirectoriesProvider.get(), c.relutionRequestFactoryProvider.get());

        case 311: // app.action3.AutoDeploymentManager
        return (T) ApiServiceProvider.provide(c.gsonProvider.get(), c.actionDaoProvider.get(), c.managedAppDaoProvider.get(), c.actionHandlerProvider.get(), c.actionEntityServiceProvider.get(), c.eventBusProvider.get(), c.appDownloadManagerProvider.get());

        case 312: // app.action3.AppStateHolder
        return (T) ActionSenderFactory.createSender(c.requestQueueProvider.get(), c.appDatabaseProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get());

        case 313: // app.history.HistoryService
        return (T) new HistoryService(c.appStateHolderProvider.get());

        case 314: // app.action3.KioskSession
        return (T) new DeviceActionHandler(c.securityStorageProvider.get(), c.deviceManagerProvider.get(), c.actionHandlerProvider.get(), c.deviceEnrollmentManagerProvider.get(), c.devicePolicyHelperProvider.get(), c.violationSenderProvider.get(), c.violationHistoryProvider.get(), c.violationHistorySenderProvider.get(), c.appStateHolderProvider.get(), c.licenseUseCaseProvider.get(), c.historyServiceProvider.get(), c.autoEnrollmentRepositoryProvider.get());

        case 315: // app.status.KioskIconBinder
        return (T) new KioskIconBinder(c.relutionRequestFactoryProvider.get());

        case 316: // app.status.AppIconLoader
        return (T) new AppIconLoader(c.relutionRequestFactoryProvider.get());

        case 317: // com.misalia.relution.model.entities.LifecycleMonitor
        return (T) new LifecycleMonitor();

        case 318: // app.packages.Clock
        return (T) new Clock();

        case 319: // app.sse.AlertService
        return (T) new AlertService(c.contextProvider.get(), c.coroutineScopesProvider.get(), c.lifecycleMonitorProvider.get(), c.actionHandlerProvider.get(), c.clockProvider.get());

        case 320: // app.status2.NetworkStatusProvider
        return (T) new NetworkStatusPropertyProvider(c.contextProvider.get(), c.networkStatsDaoProvider.get(), c.securityStorageProvider.get(), c.networkManagerProvider.get());

        case 321: // app.status2.PushStatusProvider
        return (T) new PushStatusPropertyProvider(c.contextProvider.get(), c.securityStorageProvider.get(), c.pushTokenManagerProvider.get());

        case 322: // app.status2.TrafficProvider
        return (T) new TrafficPropertyProvider(c.contextProvider.get(), c.deviceStatusStateProvider.get(), c.networkStatsDaoProvider.get(), c.timerSchedulerProvider.get());

        case 323: // app.status2.DeviceProvider
        return (T) new DevicePropertyProvider(c.contextProvider.get());

        case 324: // android.app.usage.UsageStatsManager
        return (T) UsageStatsProvider.provideUsageStats(c.appProviderModule, c.contextProvider.get());

        case 325: // app.foreground.ActivityFilter
        return (T) TvActivityFilterFactory.newTvActivityFilter(c.contextProvider.get());

        case 326: // app.foreground.UsageEventMonitor
        return (T) UsageMonitorFactory.newUsageEventMonitor(c.clockProvider.get(), c.contextProvider.get(), c.activityFilterProvider.get(), c.usageStatsManagerProvider.get());

        case 327: // app.foreground.ForegroundComponentSource
        return (T) new ProcessForegroundResolver(c.contextProvider.get(), c.activityFilterProvider.get());

        case 328: // app.action2.ExecutorFactory
        return (T) new PackageTaskFactory();

        case 329: // app.policy.AppInstallService
        return (T) AppServiceProvider.provideInstance(c.contextProvider.get(), c.kioskActivityHostProvider.get(), c.storeApplicationManagerProvider.get(), c.credentialsProviderProvider.get(), c.appDownloadManagerProvider.get(), c.appDirectoriesProvider.get(), c.eventBusProvider.get(), c.networkManagerProvider.get(), c.devicePolicyHelperProvider.get(), c.relutionRequestFactoryProvider.get(), c.securityStorageProvider.get());

        case 330: // app.policy.AppVersionHistory
        return (T) new AppVersionHistory(c.contextProvider.get(), c.gsonProvider.get(), c.clockProvider.get(), c.violationHistoryProvider.get());

        case 331: // app.action2.FlagTaskFactory
        return (T) FlagTaskFactoryImpl.create(c.kioskLoaderFactoryProvider.get()).get();

        case 332: // app.policy.KioskLauncher
        return (T) new KioskLauncher(c.contextProvider.get(), c.deviceManagerProvider.get(), c.flagTaskFactoryProvider.get(), c.ioQueueProvider.get(), c.devicePolicyHelperProvider.get());

        case 333: // app.policy.RequiredAppInstaller
        return (T) new RequiredAppInstaller(c.contextProvider.get(), c.appDirectoriesProvider.get(), c.appDownloadManagerProvider.get(), c.devicePolicyHelperProvider.get(), c.relutionRequestFactoryProvider.get());

        case 334: // app.di3.DeviceInfoViewModel
        return (T) ServiceProvider.provideInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.deviceManagerProvider.get(), c.pushTokenManagerProvider.get(), c.actionPresenterProvider.get(), c.actionDaoProvider.get(), c.securityListenerProvider.get(), c.actionHandlerProvider.get());

        case 335: // app.di3.ActionsViewModel
        return (T) app.di3.PresenterProvider.provideInstance(c.actionHandlerProvider.get(), c.contextProvider.get(), c.pushTokenManagerProvider.get());

        case 336: // app.di3.AppHistoryViewModel
        return (T) ViewProvider.provideInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.appVersionHistoryProvider.get());

        case 337: // app.di3.AppUpdateViewModel
        return (T) ControllerProvider.provideInstance(c.eventBusProvider.get(), c.storeApplicationManagerProvider.get(), c.appInstallServiceProvider.get(), c.securityStorageProvider.get());

        case 338: // app.policy.AppInstaller (the AppInstallService instance, an AppVersionService)
        return (T) c.appInstallServiceProvider.get();

        // endregion
        // region enrolment and actions: cases
        case 200: // app.policy.CoroutineScopes
        return (T) CoroutineScopesProvider.createScopes();

        case 201: // app.policy.ResetPreferences
        return (T) ContextProvider.provideInstance(c.contextProvider.get());

        case 202: // app.policy.LocationTracker
        return (T) LocationTrackerProvider.provideInstance(c.contextProvider.get());

        case 203: // com.google.firebase.messaging.FirebaseMessaging
        return (T) MessagingProvider.provideMessaging(c.appProviderModule);

        case 204: // app.action2.DeviceRepository (OsUpdateProvider)
        return (T) MessagingServiceProvider.newInstance(c.contextProvider.get(), c.securityStorageProvider.get(), c.locationTrackerProvider.get(), c.requestQueueProvider.get(), c.networkManagerProvider.get(), c.devicePolicyHelperProvider.get(), c.firebaseMessagingProvider.get());

        case 205: // app.action2.TaskFactory (ThreadTaskFactoryImpl over EnrollTaskFactory)
        return (T) ThreadTaskFactoryImpl.create(EnrollTaskFactory.of(c.securityStorageProvider, c.requestQueueProvider, c.deviceManagerProvider, c.deviceRepositoryProvider, c.relutionRequestFactoryProvider, c.appDatabaseProvider)).get();

        case 206: // app.action2.KeyedTaskFactory (ThreadTaskFactory over AutoEnrollTaskFactory)
        return (T) app.action2.ThreadTaskFactory.create(AutoEnrollTaskFactory.of(c.securityStorageProvider, c.requestQueueProvider, c.deviceManagerProvider, c.deviceRepositoryProvider, c.relutionRequestFactoryProvider, c.appDatabaseProvider)).get();

        case 207: // app.sync.ActionEntityService
        return (T) ActionSaverProvider.createSaver(c.actionDaoProvider.get(), c.gsonProvider.get(), c.eventBusProvider.get());

        case 208: // app.policy.DeviceEnrollmentManager
        return (T) PolicyProvider.provideInstance(c.contextProvider.get(), c.coroutineScopesProvider.get(), c.securityStorageProvider.get(), c.enrollmentHistoryDaoProvider.get(), c.taskFactoryProvider.get(), c.keyedTaskFactoryProvider.get(), DoubleCheck.lazy(c.dataStoreProvider), c.requestQueueProvider.get(), c.deviceRepositoryProvider.get(), c.deviceStateUseCaseProvider.get(), c.mdmQueueProvider.get(), DoubleCheck.lazy(c.deviceManagerProvider), DoubleCheck.lazy(c.actionHandlerProvider), c.actionEntityServiceProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get(), c.licenseUseCaseProvider.get(), DoubleCheck.lazy(c.securityListenerProvider), c.resetPreferencesProvider.get());

        case 209: // androidx.work.WorkManager
        return (T) DeviceStateProvider.provideDeviceState(c.appProviderModule, c.contextProvider.get());

        case 210: // app.policy.ActionWorkerScheduler
        return (T) new ActionWorkerScheduler(c.devicePolicyHelperProvider.get(), c.securityStorageProvider.get(), DoubleCheck.lazy(c.workManagerProvider), c.coroutineScopesProvider.get());

        case 211: // app.sse.SseScheduler
        return (T) new SseScheduler(DoubleCheck.lazy(c.workManagerProvider));

        case 212: // app.policy.service.GoogleApiService
        return (T) new GoogleApiService(c.contextProvider.get());

        case 213: // app.policy.DataStore (EnrollmentStartup)
        return (T) AppBlockerFactory.newInstance(c.appBlockerProvider.get(), c.actionHandlerProvider.get(), c.actionWorkerSchedulerProvider.get(), c.contextProvider.get(), c.autoEnrollmentRepositoryProvider.get(), c.googleApiServiceProvider.get(), c.deviceManagerProvider.get(), c.relutionRequestFactoryProvider.get(), c.securityStorageProvider.get(), c.sseSchedulerProvider.get());

        case 214: // okhttp3.Cache
        return (T) HttpCacheProvider.provideHttpCache(c.networkModule, c.contextProvider.get());

        case 215: // app.action3.DeviceHeaderInterceptor
        return (T) SessionProvider.provide(c.securityStorageProvider.get());

        case 216: // app.api.AuthorizedDeviceApi (Retrofit over the device-header client; the API Gson reads the actions' details)
        return (T) RetrofitProvider.provideRetrofit(c.networkModule, app.di2.SecondaryGsonProvider.provideSecondaryGson(c.appProviderModule), app.di2.RequestFactory.provideRequest(c.httpClientFactory, c.deviceHeaderInterceptorProvider.get(), c.baseUrlInterceptorProvider.get(), c.cacheProvider.get())).create(AuthorizedDeviceApi.class);

        case 217: // app.codec.DevicesApi (Retrofit over the device-header client)
        return (T) RetrofitProvider.provideRetrofit(c.networkModule, c.gsonProvider.get(), app.di2.RequestFactory.provideRequest(c.httpClientFactory, c.deviceHeaderInterceptorProvider.get(), c.baseUrlInterceptorProvider.get(), c.cacheProvider.get())).create(DevicesApi.class);

        case 218: // app.codec.DeviceCatalogApi (Retrofit over the base client)
        return (T) RetrofitProvider.provideRetrofit(c.networkModule, c.gsonProvider.get(), HttpClientProvider.provideHttpClient(c.httpClientFactory, c.baseUrlInterceptorProvider.get(), c.cacheProvider.get())).create(DeviceCatalogApi.class);

        case 220: // app.packages.FileOpener
        return (T) FileOpenerProvider.create();

        case 222: // app.policy.AndroidDevicePolicyHandler (SystemRebootHandler)
        return (T) new SystemRebootHandler(c.contextProvider.get(), c.packageManagerProvider.get(), c.appInstallerProvider.get(), c.devicePolicyHelperProvider.get());

        case 223: // app.device.AutoEnrollmentRepository (AndroidEnrollmentController)
        return (T) new AndroidEnrollmentController(c.androidDevicePolicyHandlerProvider.get(), c.coroutineScopesProvider.get(), c.devicesApiProvider.get(), c.deviceCatalogApiProvider.get(), c.deviceEnrollmentManagerProvider.get(), c.relutionRequestFactoryProvider.get(), c.securityStorageProvider.get());

        case 225: // com.misalia.relution.model.security.SessionManager
        return (T) SecurityServicesFactory.createManager(c.requestQueueProvider.get(), c.credentialsStoreProvider.get(), c.securityStorageProvider.get(), c.credentialsProviderProvider.get(), c.deviceManagerProvider.get(), c.settingsStoreProvider.get(), c.networkManagerProvider.get(), c.relutionRequestFactoryProvider.get());

        case 226: // app.auth.SecurityListener (SessionManager)
        return (T) c.sessionManagerProvider.get();

        case 227: // app.policy.PushTokenManager
        return (T) PushTokenManagerFactory.newInstance(c.deviceEnrollmentManagerProvider.get(), c.securityStorageProvider.get());

        case 230: // app.action2.ActionFactoryProvider2 (ActionFactoryAdapter over ActionProcessorFactory)
        return (T) ActionFactoryAdapter.asProvider(ActionProcessorFactory.create(ip(c.securityStorageProvider), ip(c.appStateHolderProvider), ip(c.networkManagerProvider))).get();

        case 231: // app.action2.TaskFactory2 (TaskFactoryAdapter over ActionTaskQueueFactory)
        return (T) TaskFactoryAdapter.asProvider(ActionTaskQueueFactory.create(ip(c.contextProvider), ip(c.executorProvider), ip(c.actionFactoryProvider2Provider), ip(c.deviceStatusStateProvider))).get();

        case 232: // app.action2.ActionModelFactory (BundleActionParser)
        return (T) new BundleActionParser(c.gsonProvider.get());

        case 233: // app.action2.ActionConverter (ActionConverterImpl over ActionExecutorFactory)
        return (T) ActionConverterImpl.create(ActionExecutorFactory.create(ip(c.baseActionFactoryProvider), ip(c.actionEntityServiceProvider))).get();

        case 235: // app.sse.EventTracker
        return (T) new EventTracker(c.contextProvider.get(), c.clockProvider.get());

        case 236: // app.device.DeviceActionFetcher
        return (T) new DeviceActionFetcher(c.authorizedDeviceApiProvider.get(), c.gsonProvider.get(), c.relutionRequestFactoryProvider.get(), c.securityStorageProvider.get());

        case 237: // app.policy.ActionHandler (ActionManager)
        return (T) MainComponentFactory.newInstance(c.contextProvider.get(), c.coroutineScopesProvider.get(), c.securityStorageProvider.get(), c.deviceEnrollmentManagerProvider.get(), c.requestQueueProvider.get(), c.baseActionFactoryProvider.get(), c.actionEntityServiceProvider.get(), c.actionModelFactoryProvider.get(), c.taskFactory2Provider.get(), c.actionConverterProvider.get(), c.deviceStateUseCaseProvider.get(), c.actionDaoProvider.get(), c.enrollmentHistoryDaoProvider.get(), c.eventBusProvider.get(), c.relutionRequestFactoryProvider.get(), c.deviceActionFetcherProvider.get(), c.appDatabaseProvider.get(), c.eventTrackerProvider.get());

        case 238: // storage.KeyValueStore (PreferenceStore)
        return (T) new PreferenceStore(c.contextProvider.get(), c.gsonProvider.get(), "legal_terms");

        case 239: // app.sse.IntercomMessenger
        return (T) new IntercomMessenger(c.contextProvider.get());

        case 240: // app.status.ActionPresenter (ActionFormatter)
        return (T) PresenterProvider.create();

        case 241: // com.misalia.relution.receiver.DataStateReceiver
        return (T) DataStateReceiverFactory.create(c.appStateHolderProvider, c.storeApplicationManagerProvider, c.deviceManagerProvider, c.actionHandlerProvider, c.deviceEnrollmentManagerProvider, c.violationSenderProvider, c.violationHistorySenderProvider, c.pendingRequestDaoProvider, c.networkManagerProvider, c.gcmServiceConfigurationServiceProvider).get();

        case 247: // app.action.factory.AlertActionFactory (AlertAction_Factory)
        return (T) (AlertActionFactory) AlertAction_Factory.create(c.contextProvider, c.alertServiceProvider, c.eventBusProvider)::get;

        case 248: // app.action.factory.AppDeployActionFactory (AppDeployAction_Factory)
        return (T) (AppDeployActionFactory) AppDeployAction_Factory.create(ip(c.contextProvider), ip(c.appDownloadManagerProvider), ip(c.appDirectoriesProvider), ip(c.kioskActivityHostProvider), ip(c.managedAppDaoProvider), ip(c.networkManagerProvider), ip(c.devicePolicyHelperProvider), ip(c.appInstallerProvider), ip(c.relutionRequestFactoryProvider))::get;

        case 249: // app.action.factory.AppRemoveActionFactory (AppRemoveActionProvider)
        return (T) AppRemoveActionProvider.createProvider(AppRemoveAction_Factory.create(c.contextProvider, c.devicePolicyHelperProvider, c.appInstallerProvider)).get();

        case 250: // app.action.factory.DownloadFileActionFactory (DownloadFileActionProvider; queue: MdmQueue)
        return (T) DownloadFileActionProvider.createProvider(DownloadFileAction_Factory.create(ip(c.contextProvider), ip(c.mdmQueueProvider), ip(c.appDownloadManagerProvider), ip(c.networkManagerProvider))).get();

        case 251: // app.action.factory.LocateDeviceActionFactory (LocateDeviceActionProvider)
        return (T) LocateDeviceActionProvider.createProvider(LocateDeviceAction_Factory.create(ip(c.contextProvider), ip(c.locationTrackerProvider), ip(c.securityStorageProvider), ip(c.requestQueueProvider), ip(c.deviceEnrollmentManagerProvider), ip(c.settingsStoreProvider), ip(c.relutionRequestFactoryProvider))).get();

        case 252: // app.action.factory.LockActionFactory (LockActionProvider)
        return (T) LockActionProvider.createProvider(LockAction_Factory.create(c.contextProvider)).get();

        case 253: // app.action.factory.LogUploadActionFactory (LogUploadAction_Factory)
        return (T) (LogUploadActionFactory) LogUploadAction_Factory.create(c.contextProvider, c.securityStorageProvider, c.crashReporterProvider)::get;

        case 254: // app.action.factory.MessageSendActionFactory (MessageSendAction_Factory)
        return (T) (MessageSendActionFactory) MessageSendAction_Factory.create(c.contextProvider)::get;

        case 255: // app.action.factory.MigrateActionFactory (MigrateAction_Factory)
        return (T) (MigrateActionFactory) MigrateAction_Factory.create(c.contextProvider, c.credentialsStoreProvider, c.securityStorageProvider)::get;

        case 256: // app.action.factory.PlayStoreDeployActionFactory (PlayStoreDeployAction_Factory)
        return (T) (PlayStoreDeployActionFactory) PlayStoreDeployAction_Factory.create(ip(c.contextProvider), ip(c.networkManagerProvider))::get;

        case 257: // app.action.factory.ChangePolicyActionFactory (PolicyChangeAction_Factory)
        return (T) (ChangePolicyActionFactory) PolicyChangeAction_Factory.create(ip(c.deviceManagerProvider), ip(c.networkManagerProvider))::get;

        case 258: // app.action.factory.RebootActionFactory (RebootAction_Factory)
        return (T) (RebootActionFactory) RebootAction_Factory.create(ip(c.contextProvider), ip(c.devicePolicyHelperProvider))::get;

        case 259: // app.action.factory.RefreshDeviceInfoActionFactory (RefreshDeviceInfoAction_Factory)
        return (T) (RefreshDeviceInfoActionFactory) RefreshDeviceInfoAction_Factory.create(ip(c.deviceEnrollmentManagerProvider), ip(c.deviceManagerProvider), ip(c.networkManagerProvider))::get;

        case 260: // app.action.factory.AddShortcutActionFactory (ShortcutAddAction_Factory)
        return (T) (AddShortcutActionFactory) ShortcutAddAction_Factory.create(c.contextProvider, c.lifecycleMonitorProvider, c.resourceCacheProvider)::get;

        case 261: // app.action.factory.RemoveShortcutActionFactory (ShortcutRemoveAction_Factory)
        return (T) (RemoveShortcutActionFactory) ShortcutRemoveAction_Factory.create(c.contextProvider)::get;

        case 262: // app.action.factory.WithdrawDeviceActionFactory (WithdrawDeviceActionProvider)
        return (T) WithdrawDeviceActionProvider.createProvider(WithdrawDeviceAction_Factory.create(ip(c.contextProvider), ip(c.managedAppDaoProvider), ip(c.enrollmentHistoryDaoProvider), ip(c.securityStorageProvider), ip(c.requestQueueProvider), ip(c.deviceManagerProvider), ip(c.devicePolicyHelperProvider), ip(c.appInstallerProvider), ip(c.violationSenderProvider), ip(c.violationHistorySenderProvider), ip(c.violationHistoryProvider), ip(c.networkManagerProvider), ip(c.relutionRequestFactoryProvider))).get();

        case 263: // app.action.factory.ExtendedAppDeployActionFactory (HeinekingmediaAppDeployAction_Factory)
        return (T) (ExtendedAppDeployActionFactory) HeinekingmediaAppDeployAction_Factory.create(ip(c.contextProvider), ip(c.appDownloadManagerProvider), ip(c.appDirectoriesProvider), ip(c.kioskActivityHostProvider), ip(c.managedAppDaoProvider), ip(c.eventBusProvider), ip(c.networkManagerProvider), ip(c.devicePolicyHelperProvider), ip(c.appInstallerProvider), ip(c.relutionRequestFactoryProvider))::get;

        case 264: // app.action.factory.ExtendedAppRemoveActionFactory (HeinekingmediaAppRemoveAction_Factory)
        return (T) (ExtendedAppRemoveActionFactory) HeinekingmediaAppRemoveAction_Factory.create(ip(c.contextProvider), ip(c.eventBusProvider), ip(c.devicePolicyHelperProvider), ip(c.appInstallerProvider))::get;

        case 265: // app.action.factory.ExtendedRebootActionFactory (HeinekingmediaRebootAction_Factory)
        return (T) (ExtendedRebootActionFactory) HeinekingmediaRebootAction_Factory.create(ip(c.contextProvider))::get;

        case 266: // app.action.factory.ExtendedUpdateOsActionFactory (HeinekingmediaUpdateOsAction_Factory)
        return (T) (ExtendedUpdateOsActionFactory) HeinekingmediaUpdateOsAction_Factory.create(ip(c.contextProvider))::get;

        case 267: // app.action.factory.ExtendedDeviceNameActionFactory (HeinekingmediaDeviceNameAction_Factory)
        return (T) (ExtendedDeviceNameActionFactory) HeinekingmediaDeviceNameAction_Factory.create()::get;

        case 268: // app.action.factory.SmartboardDeployAppActionFactory (SmartboardDeployAppAction_Factory)
        return (T) (SmartboardDeployAppActionFactory) SmartboardDeployAppAction_Factory.create(c.contextProvider, c.coroutineScopesProvider, c.managedAppDaoProvider, c.appDirectoriesProvider, c.appDownloadManagerProvider, c.kioskActivityHostProvider, c.networkManagerProvider, c.devicePolicyHelperProvider, c.relutionRequestFactoryProvider, c.deviceStorageApiProvider)::get;

        case 269: // app.action.factory.SmartboardLockActionFactory (SmartboardLockAction_Factory)
        return (T) (SmartboardLockActionFactory) SmartboardLockAction_Factory.create(c.contextProvider, c.deviceStorageApiProvider)::get;

        case 270: // app.action.factory.SmartboardUnlockActionFactory (SmartboardUnlockAction_Factory)
        return (T) (SmartboardUnlockActionFactory) SmartboardUnlockAction_Factory.create(c.contextProvider, c.deviceStorageApiProvider, c.coroutineScopesProvider)::get;

        case 271: // app.action.factory.SmartboardRebootActionFactory (SmartboardRebootAction_Factory)
        return (T) (SmartboardRebootActionFactory) SmartboardRebootAction_Factory.create(c.contextProvider, c.coroutineScopesProvider, c.sharedPreferencesProvider, c.deviceStorageApiProvider)::get;

        case 272: // app.action.factory.SmartboardRemoveAppActionFactory (SmartboardRemoveAppAction_Factory)
        return (T) (SmartboardRemoveAppActionFactory) SmartboardRemoveAppAction_Factory.create(c.contextProvider, c.coroutineScopesProvider, c.devicePolicyHelperProvider, c.deviceStorageApiProvider)::get;

        case 273: // app.action.factory.SmartboardWipeActionFactory (SmartboardWipeActionProvider)
        return (T) SmartboardWipeActionProvider.createProvider(SmartboardWipeAction_Factory.create(c.contextProvider, c.deviceStorageApiProvider)).get();

        case 274: // app.action.factory.SmartboardWithdrawActionFactory (SmartboardWithdrawActionProvider)
        return (T) SmartboardWithdrawActionProvider.createProvider(SmartboardWithdrawAction_Factory.create(c.contextProvider, c.coroutineScopesProvider, c.managedAppDaoProvider, c.enrollmentHistoryDaoProvider, c.securityStorageProvider, c.requestQueueProvider, c.deviceManagerProvider, c.devicePolicyHelperProvider, c.appInstallerProvider, c.violationSenderProvider, c.violationHistorySenderProvider, c.violationHistoryProvider, c.networkManagerProvider, c.relutionRequestFactoryProvider, c.deviceStorageApiProvider)).get();

        case 275: // app.action.factory.SmartboardUpdateOsActionFactory (SmartboardUpdateOsActionProvider)
        return (T) SmartboardUpdateOsActionProvider.createProvider(SmartboardUpdateOSAction_Factory.create(c.deviceStorageApiProvider, c.coroutineScopesProvider)).get();

        case 276: // app.action2.ActionFactory
        return (T) ActionFactoryProvider.newInstance(c.gsonProvider.get(), c.alertActionFactoryProvider.get(), c.appDeployActionFactoryProvider.get(), c.appRemoveActionFactoryProvider.get(), c.downloadFileActionFactoryProvider.get(), c.locateDeviceActionFactoryProvider.get(), c.lockActionFactoryProvider.get(), c.logUploadActionFactoryProvider.get(), c.messageSendActionFactoryProvider.get(), c.migrateActionFactoryProvider.get(), c.playStoreDeployActionFactoryProvider.get(), c.changePolicyActionFactoryProvider.get(), c.rebootActionFactoryProvider.get(), c.refreshDeviceInfoActionFactoryProvider.get(), c.addShortcutActionFactoryProvider.get(), c.removeShortcutActionFactoryProvider.get(), c.withdrawDeviceActionFactoryProvider.get());

        case 277: // app.action2.SmartboardActionFactory
        return (T) ActionServiceFactory.newInstance(c.contextProvider.get(), c.gsonProvider.get(), c.actionFactoryProvider.get(), c.smartboardDeployAppActionFactoryProvider.get(), c.smartboardLockActionFactoryProvider.get(), c.smartboardUnlockActionFactoryProvider.get(), c.smartboardRebootActionFactoryProvider.get(), c.smartboardRemoveAppActionFactoryProvider.get(), c.smartboardWipeActionFactoryProvider.get(), c.smartboardWithdrawActionFactoryProvider.get(), c.smartboardUpdateOsActionFactoryProvider.get());

        case 278: // app.action2.BaseActionFactory (ActivityActionFactory)
        return (T) ActivityActionFactoryProvider.newInstance(c.contextProvider.get(), c.gsonProvider.get(), c.actionFactoryProvider.get(), c.extendedAppDeployActionFactoryProvider.get(), c.extendedAppRemoveActionFactoryProvider.get(), c.extendedRebootActionFactoryProvider.get(), c.extendedUpdateOsActionFactoryProvider.get(), c.extendedDeviceNameActionFactoryProvider.get(), c.smartboardActionFactoryProvider.get());

        case 279: // app.sse.ActionWorker2
        return (T) new ActionWorker2(c.eventTrackerProvider.get(), c.actionHandlerProvider.get(), c.coroutineScopesProvider.get());

        case 280: // okhttp3.sse.EventSource.Factory (over the long-timeout device-header client)
        return (T) CallFactoryProvider.provideCallFactory(c.httpClientFactory, ResponseFactory.provideResponse(c.httpClientFactory, c.deviceHeaderInterceptorProvider.get(), c.baseUrlInterceptorProvider.get(), c.cacheProvider.get()));

        case 281: // app.sse.SseHandler
        return (T) new SseHandler(c.coroutineScopesProvider.get(), c.actionHandlerProvider.get(), c.eventSourceFactoryProvider.get());

        case 282: // app.packages.AudioPlayer
        return (T) ComponentFactory.createComponent(c.contextProvider.get());

        case 283: // app.sse.ViewState (builds SseWorker)
        return (T) new ViewState(c.sseHandlerProvider, c.securityStorageProvider);

        case 284: // app.action.factory.ActionWorkerFactory
        return (T) (ActionWorkerFactory) (context, parameters) -> new ActionWorker(context, parameters, c.securityStorageProvider.get(), c.actionWorker2Provider.get());

        case 285: // app.action.factory.RepeatingActionWorkerFactory
        return (T) (RepeatingActionWorkerFactory) (context, parameters) -> new RepeatingActionWorker(context, parameters, c.securityStorageProvider.get(), c.actionWorkerSchedulerProvider.get(), c.actionWorker2Provider.get());

        case 286: // app.action.factory.AlertWorkerFactory
        return (T) (AlertWorkerFactory) (context, parameters) -> new AlertWorker(context, parameters, c.alertServiceProvider.get(), c.audioPlayerProvider.get());

        case 287: // app.action.factory.SseWorkerFactory (SseWorkerProvider over ViewState)
        return (T) SseWorkerProvider.createProvider(c.viewStateProvider.get()).get();

        case 288: // app.action.factory.RepeatingSseWorkerFactory
        return (T) (RepeatingSseWorkerFactory) (context, parameters) -> new RepeatingSseWorker(context, parameters, c.sseHandlerProvider.get(), c.securityStorageProvider.get(), c.sseSchedulerProvider.get());

        case 289: // app.action2.AppWorkerFactory (the WorkManager worker factory)
        return (T) new AppWorkerFactory(c.actionWorkerFactoryProvider.get(), c.alertWorkerFactoryProvider.get(), c.sseWorkerFactoryProvider.get(), c.repeatingSseWorkerFactoryProvider.get(), c.repeatingActionWorkerFactoryProvider.get());
        // endregion
        default: throw new AssertionError(id);
      }
    }
  }
}
