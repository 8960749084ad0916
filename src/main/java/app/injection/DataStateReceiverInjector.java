/*
 * Writes each of ten collaborators into a public field of a DataStateReceiver, with one static
 * setter per field, no checks and no required order. DataStateReceiverFactory.get() calls all ten
 * on each fresh receiver. A repeated call simply replaces the earlier value.
 */
package app.injection;

import app.action3.AppStateHolder;
import app.dao.PendingRequestDao;
import app.policy.ActionHandler;
import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.NetworkManager;
import app.policy.StoreApplicationManager;
import app.policy.ViolationHistorySender;
import app.policy.ViolationSender;

import com.misalia.relution.model.policies.GcmServiceConfigurationService;
import com.misalia.relution.receiver.DataStateReceiver;

/**
 * Has no state and only static methods, and the abstract class is not instantiated.
 */
public abstract class DataStateReceiverInjector implements dagger.MembersInjector {
  public static void injectSettingsService(
          DataStateReceiver instance, ActionHandler settingsService) {
    // The target fields live in another package, so they must stay public for these assignments to
    // compile.
    instance.wifiResumeHandler = settingsService;
  }

  public static void injectAccountStore(
          DataStateReceiver instance, AppStateHolder accountStore) {
    instance.appState = accountStore;
  }

  public static void injectCertificateStore(
          DataStateReceiver instance, DeviceEnrollmentManager certificateStore) {
    instance.deviceInfoSender = certificateStore;
  }

  public static void injectGcmConfiguration(
          DataStateReceiver instance, GcmServiceConfigurationService gcmConfiguration) {
    // The GcmServiceConfigurationService is stored by reference, and a null argument is stored as
    // null.
    instance.gcmConfiguration = gcmConfiguration;
  }

  public static void injectRegistrationStore(
          DataStateReceiver instance, NetworkManager registrationStore) {
    instance.networkState = registrationStore;
  }

  public static void injectDeviceStore(
          DataStateReceiver instance, PendingRequestDao deviceStore) {
    instance.pendingRequests = deviceStore;
  }

  public static void injectPolicyStore(
          DataStateReceiver instance, DeviceManager policyStore) {
    instance.policySender = policyStore;
  }

  public static void injectProfileStore(
          DataStateReceiver instance, StoreApplicationManager profileStore) {
    instance.scheduler = profileStore;
  }

  public static void injectKeyStore(
          DataStateReceiver instance, ViolationHistorySender keyStore) {
    instance.violationHistorySender = keyStore;
  }

  public static void injectComplianceStore(
          DataStateReceiver instance, ViolationSender complianceStore) {
    // The order of declaration here is not the order of calls; the factory decides that order.
    // Since every setter is a plain assignment, the order does not change the result.
    instance.violationSender = complianceStore;
  }
}
