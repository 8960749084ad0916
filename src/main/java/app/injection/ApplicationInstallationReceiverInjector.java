/*
 * Assigns collaborators to fields of an ApplicationInstallationReceiver, with one static setter
 * per field. Each method writes its argument straight into a field of the given receiver with no
 * null check, so passing null leaves that field null. The methods share no state and need no
 * particular order. Calling the same setter twice keeps the later value.
 */
package app.injection;

import app.action3.AppScheduler;
import app.action3.KioskActivityHost;
import app.action3.KioskSession;
import app.auth.SecurityStorage;
import app.action2.ConfigProvider;
import app.dao.ManagedAppDao;
import app.device.AutoEnrollmentRepository;
import app.policy.ActionHandler;
import app.policy.AppInstallService;
import app.policy.CoroutineScopes;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.KioskLauncher;
import app.policy.SettingsStore;

import com.misalia.relution.receiver.ApplicationInstallationReceiver;

/**
 * Holds no fields and declares only static methods, and being abstract it is not instantiated to
 * do its work.
 */
public abstract class ApplicationInstallationReceiverInjector implements dagger.MembersInjector {
  public static void injectSupport(
          ApplicationInstallationReceiver instance, ActionHandler support) {
    // This class sits in app.injection and the receiver in another package, so the write compiles
    // only while the receiver's fields are public. Narrowing the visibility of any target field
    // breaks these setters.
    instance.actionHandler = support;
  }

  public static void injectNotifier(
          ApplicationInstallationReceiver instance, AppScheduler notifier) {
    instance.appScheduler = notifier;
  }

  public static void injectSettings(
          ApplicationInstallationReceiver instance, AppInstallService settings) {
    instance.appInstallService = settings;
  }

  public static void injectPreferences(
          ApplicationInstallationReceiver instance, ConfigProvider preferences) {
    instance.configProvider = preferences;
  }

  public static void injectDeviceManager(
          ApplicationInstallationReceiver instance, CoroutineScopes deviceManager) {
    instance.coroutineScopes = deviceManager;
  }

  public static void injectServerClient(
          ApplicationInstallationReceiver instance, AutoEnrollmentRepository serverClient) {
    instance.autoEnrollmentRepository = serverClient;
  }

  public static void injectTokenStore(
          ApplicationInstallationReceiver instance, DeviceEnrollmentManager tokenStore) {
    instance.deviceEnrollmentManager = tokenStore;
  }

  public static void injectPolicyRepository(
          ApplicationInstallationReceiver instance, KioskSession policyRepository) {
    instance.kioskSession = policyRepository;
  }

  public static void injectRegistrationService(
          ApplicationInstallationReceiver instance, KioskActivityHost registrationService) {
    instance.kioskActivityHost = registrationService;
  }

  public static void injectCertificateStore(
          ApplicationInstallationReceiver instance, KioskLauncher certificateStore) {
    instance.kioskLauncher = certificateStore;
  }

  public static void injectAppRepository(
          ApplicationInstallationReceiver instance, ManagedAppDao appRepository) {
    instance.managedAppDao = appRepository;
  }

  public static void injectProfileStore(
          ApplicationInstallationReceiver instance, DeviceManager profileStore) {
    instance.deviceManager = profileStore;
  }

  public static void injectInstallationTracker(
          ApplicationInstallationReceiver instance, DevicePolicyHelper installationTracker) {
    instance.devicePolicyHelper = installationTracker;
  }

  public static void injectConfigService(
          ApplicationInstallationReceiver instance, SecurityStorage configService) {
    // The SecurityStorage is stored by reference, unwrapped and unchecked, before anything else on
    // the receiver can read it.
    instance.securityStorage = configService;
  }

  public static void injectStatusReporter(
          ApplicationInstallationReceiver instance, SettingsStore statusReporter) {
    // The SettingsStore lands in the settingsCache field, and like every other setter here it
    // overwrites any earlier value.
    instance.settingsCache = statusReporter;
  }
}
