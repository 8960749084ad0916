/*
 * Builds WithdrawDeviceAction instances by pairing thirteen injected Providers with the per-action
 * ActionModel, Arguments and callback. The providers are stored once, through the constructor or
 * the static create. Each get call asks every provider for a value and passes the results, in
 * constructor order, to newInstance, which calls the action's constructor. Because every
 * dependency has a distinct type, a mismatched parameter order fails to compile rather than
 * silently swapping values.
 */
package com.misalia.relution.model.actions;

import app.dao.EnrollmentHistoryDao;
import app.dao.ManagedAppDao;

import app.policy.ViolationHistorySender;
import app.policy.ViolationSender;
import app.policy.NetworkManager;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.auth.SecurityStorage;

import android.content.Context;

import app.codec.RelutionRequestFactory;

import inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.ViolationHistory;

public final class WithdrawDeviceAction_Factory {
  /**
   * One Provider per injected dependency of WithdrawDeviceAction; keeping the providers rather
   * than their values defers resolution until an action is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ManagedAppDao> managedAppDaoProvider;

  private final Provider<EnrollmentHistoryDao> enrollmentHistoryDaoProvider;

  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<DeviceManager> policyManagerProvider;

  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  private final Provider<AppInstaller> relutionPackageInstallerProvider;

  private final Provider<ViolationSender> violationManagerProvider;

  private final Provider<ViolationHistorySender> violationHistoryManagerProvider;

  private final Provider<ViolationHistory> violationHistoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<RelutionRequestFactory> requestFactoryProvider;

  /**
   * Only stores the providers; none of them is called until get.
   */
  public WithdrawDeviceAction_Factory(Provider<Context> contextProvider,
      Provider<ManagedAppDao> managedAppDaoProvider,
      Provider<EnrollmentHistoryDao> enrollmentHistoryDaoProvider,
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DeviceManager> policyManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<AppInstaller> relutionPackageInstallerProvider,
      Provider<ViolationSender> violationManagerProvider,
      Provider<ViolationHistorySender> violationHistoryManagerProvider,
      Provider<ViolationHistory> violationHistoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    this.contextProvider = contextProvider;
    this.managedAppDaoProvider = managedAppDaoProvider;
    this.enrollmentHistoryDaoProvider = enrollmentHistoryDaoProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.requestQueueProvider = requestQueueProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.relutionDevicePolicyManagerProvider = relutionDevicePolicyManagerProvider;
    this.relutionPackageInstallerProvider = relutionPackageInstallerProvider;
    this.violationManagerProvider = violationManagerProvider;
    this.violationHistoryManagerProvider = violationHistoryManagerProvider;
    this.violationHistoryProvider = violationHistoryProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static WithdrawDeviceAction_Factory create(
      Provider<Context> contextProvider,
      Provider<ManagedAppDao> managedAppDaoProvider,
      Provider<EnrollmentHistoryDao> enrollmentHistoryDaoProvider,
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DeviceManager> policyManagerProvider,
      Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider,
      Provider<AppInstaller> relutionPackageInstallerProvider,
      Provider<ViolationSender> violationManagerProvider,
      Provider<ViolationHistorySender> violationHistoryManagerProvider,
      Provider<ViolationHistory> violationHistoryProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    return new WithdrawDeviceAction_Factory(contextProvider, managedAppDaoProvider,
        enrollmentHistoryDaoProvider, sessionHolderProvider, requestQueueProvider,
        policyManagerProvider, relutionDevicePolicyManagerProvider, relutionPackageInstallerProvider,
        violationManagerProvider, violationHistoryManagerProvider, violationHistoryProvider,
        networkManagerProvider, requestFactoryProvider);
  }

  /**
   * Builds an action from already-resolved dependencies plus the per-action values, without
   * touching any provider; get delegates here.
   */
  public static WithdrawDeviceAction newInstance(
      Context context,
      ManagedAppDao managedAppDao,
      EnrollmentHistoryDao enrollmentHistoryDao,
      SecurityStorage sessionHolder,
      RequestQueue requestQueue,
      DeviceManager policyManager,
      DevicePolicyHelper relutionDevicePolicyManager,
      AppInstaller relutionPackageInstaller,
      ViolationSender violationManager,
      ViolationHistorySender violationHistoryManager,
      ViolationHistory violationHistory,
      NetworkManager networkManager,
      RelutionRequestFactory requestFactory,
      ActionModel actionModel,
      WithdrawDeviceAction.Arguments arguments,
      Action.ActionCallback callback) {
    return new WithdrawDeviceAction(context, managedAppDao, enrollmentHistoryDao, sessionHolder,
        requestQueue, policyManager, relutionDevicePolicyManager, relutionPackageInstaller,
        violationManager, violationHistoryManager, violationHistory, networkManager, requestFactory,
        actionModel, arguments, callback);
  }

  /**
   * Calls get() on all thirteen providers on every invocation, so whether actions share instances
   * depends on how each provider is bound. actionModel, arguments and callback are passed straight
   * through.
   */
  public WithdrawDeviceAction get(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback callback) {
    return newInstance(
        contextProvider.get(),
        managedAppDaoProvider.get(),
        enrollmentHistoryDaoProvider.get(),
        sessionHolderProvider.get(),
        requestQueueProvider.get(),
        policyManagerProvider.get(),
        relutionDevicePolicyManagerProvider.get(),
        relutionPackageInstallerProvider.get(),
        violationManagerProvider.get(),
        violationHistoryManagerProvider.get(),
        violationHistoryProvider.get(),
        networkManagerProvider.get(),
        requestFactoryProvider.get(),
        actionModel, arguments, callback);
  }
}
