/*
 * Builds fully populated DataStateReceiver instances. The factory keeps ten providers from
 * construction. Each get() creates a fresh receiver through newReceiver(), asks every provider
 * once in a fixed order, casts each result to the expected type and hands it to the matching
 * DataStateReceiverInjector setter. Because the providers are raw types, a provider yielding the
 * wrong type fails with ClassCastException at its cast, after the receiver is already partly
 * filled.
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

public final class DataStateReceiverFactory implements dagger.internal.Factory {
  /**
   * Raw provider, so the type it must yield is fixed only by the cast in get(): this one must
   * yield an AppStateHolder.
   */
  private final javax.inject.Provider settingsProvider;

  private final javax.inject.Provider certificateProvider;

  private final javax.inject.Provider repositoryProvider;

  private final javax.inject.Provider tokenProvider;

  private final javax.inject.Provider profileProvider;

  private final javax.inject.Provider policyProvider;

  private final javax.inject.Provider configProvider;

  private final javax.inject.Provider clientProvider;

  private final javax.inject.Provider serviceProvider;

  private final javax.inject.Provider gcmConfigProvider;

  /**
   * Stores the providers without calling them, so no dependency is built until get() runs.
   */
  public DataStateReceiverFactory(
      javax.inject.Provider settingsProvider,
      javax.inject.Provider certificateProvider,
      javax.inject.Provider repositoryProvider,
      javax.inject.Provider tokenProvider,
      javax.inject.Provider profileProvider,
      javax.inject.Provider policyProvider,
      javax.inject.Provider configProvider,
      javax.inject.Provider clientProvider,
      javax.inject.Provider serviceProvider,
      javax.inject.Provider gcmConfigProvider) {
    this.settingsProvider = settingsProvider;
    this.certificateProvider = certificateProvider;
    this.repositoryProvider = repositoryProvider;
    this.tokenProvider = tokenProvider;
    this.profileProvider = profileProvider;
    this.policyProvider = policyProvider;
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.serviceProvider = serviceProvider;
    this.gcmConfigProvider = gcmConfigProvider;
  }

  @Override
  public DataStateReceiver get() {
    // A new receiver is made on every call and nothing is cached, so two get() calls never return
    // the same instance.
    DataStateReceiver instance = newReceiver();
    // Providers pair with setters by position. settingsProvider yields the AppStateHolder that
    // injectAccountStore writes to appState, and certificateProvider yields the
    // StoreApplicationManager that ends up in scheduler. Swapping constructor arguments shows up
    // as a cast failure here.
    DataStateReceiverInjector.injectAccountStore(
        instance, (AppStateHolder) settingsProvider.get());
    DataStateReceiverInjector.injectProfileStore(
        instance, (StoreApplicationManager) certificateProvider.get());
    DataStateReceiverInjector.injectPolicyStore(
        instance, (DeviceManager) repositoryProvider.get());
    DataStateReceiverInjector.injectSettingsService(
        instance, (ActionHandler) tokenProvider.get());
    DataStateReceiverInjector.injectCertificateStore(
        instance, (DeviceEnrollmentManager) profileProvider.get());
    DataStateReceiverInjector.injectComplianceStore(
        instance, (ViolationSender) policyProvider.get());
    DataStateReceiverInjector.injectKeyStore(
        instance, (ViolationHistorySender) configProvider.get());
    DataStateReceiverInjector.injectDeviceStore(
        instance, (PendingRequestDao) clientProvider.get());
    DataStateReceiverInjector.injectRegistrationStore(
        instance, (NetworkManager) serviceProvider.get());
    DataStateReceiverInjector.injectGcmConfiguration(
        instance, (GcmServiceConfigurationService) gcmConfigProvider.get());
    // The receiver comes back with all ten fields set. If any provider or cast throws, the
    // exception propagates and no receiver is returned.
    return instance;
  }

  /**
   * Static entry point, equal to calling the constructor with the same ten providers in the same
   * order.
   */
  public static DataStateReceiverFactory create(
      javax.inject.Provider settingsProvider,
      javax.inject.Provider certificateProvider,
      javax.inject.Provider repositoryProvider,
      javax.inject.Provider tokenProvider,
      javax.inject.Provider profileProvider,
      javax.inject.Provider policyProvider,
      javax.inject.Provider configProvider,
      javax.inject.Provider clientProvider,
      javax.inject.Provider serviceProvider,
      javax.inject.Provider gcmConfigProvider) {
    return new DataStateReceiverFactory(
        settingsProvider,
        certificateProvider,
        repositoryProvider,
        tokenProvider,
        profileProvider,
        policyProvider,
        configProvider,
        clientProvider,
        serviceProvider,
        gcmConfigProvider);
  }

  /**
   * Constructs a bare receiver with no fields injected; get() fills them afterwards.
   */
  public static DataStateReceiver newReceiver() {
    return new DataStateReceiver();
  }
}
