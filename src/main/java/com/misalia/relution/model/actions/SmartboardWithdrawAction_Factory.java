/*
 * Builds SmartboardWithdrawAction objects, which need the widest set of dependencies among these
 * factories. It injects fifteen values, including data access objects, a Volley RequestQueue,
 * violation senders, a ViolationHistory entity and the DeviceStorageApi, and adds the per-request
 * ActionModel, WithdrawDeviceAction.Arguments and callback. create or the constructor captures the
 * fifteen providers, and get resolves every one of them on each call and hands them, followed by
 * the request values, to newInstance, which calls the action's constructor. The arguments reuse
 * the plain withdraw action's type, so one parsed request fits both actions.
 */
package com.misalia.relution.model.actions;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.dao.EnrollmentHistoryDao;
import app.dao.ManagedAppDao;
import app.install.AppInstaller;
import app.policy.CoroutineScopes;
import app.policy.DeviceManager;
import app.policy.DevicePolicyHelper;
import app.policy.DeviceStorageApi;
import app.policy.NetworkManager;
import app.policy.ViolationHistorySender;
import app.policy.ViolationSender;

import android.content.Context;

import javax.inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.ViolationHistory;

public final class SmartboardWithdrawAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScopes> coroutineManagerProvider;

  private final Provider<ManagedAppDao> managedAppDaoProvider;

  private final Provider<EnrollmentHistoryDao> enrollmentHistoryDaoProvider;

  /**
   * Field names follow the constructor's parameter names, not the types they hold:
   * sessionHolderProvider yields a SecurityStorage, policyManagerProvider a DeviceManager, and
   * relutionPackageInstallerProvider an AppInstaller.
   */
  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<DeviceManager> policyManagerProvider;

  private final Provider<DevicePolicyHelper> relutionDevicePolicyManagerProvider;

  private final Provider<AppInstaller> relutionPackageInstallerProvider;

  private final Provider<ViolationSender> violationManagerProvider;

  /**
   * violationManagerProvider yields a ViolationSender and this one a ViolationHistorySender; both
   * are distinct from the ViolationHistory value supplied next.
   */
  private final Provider<ViolationHistorySender> violationHistoryManagerProvider;

  /**
   * Unlike its neighbours, this provider supplies a model entity rather than a manager or a DAO.
   * Whether each get receives a fresh ViolationHistory depends on its binding.
   */
  private final Provider<ViolationHistory> violationHistoryProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<RelutionRequestFactory> requestFactoryProvider;

  private final Provider<DeviceStorageApi> smartboardManagerProvider;

  /**
   * Stores the fifteen providers without calling them. Their order here, in create, in newInstance
   * and in the get call must stay aligned with the action's constructor. A null provider is not
   * checked and would only fail when get calls it.
   */
  public SmartboardWithdrawAction_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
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
      Provider<RelutionRequestFactory> requestFactoryProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    this.contextProvider = contextProvider;
    this.coroutineManagerProvider = coroutineManagerProvider;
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
    this.smartboardManagerProvider = smartboardManagerProvider;
  }

  /**
   * Static counterpart of the constructor, taking the same fifteen providers in the same order.
   */
  public static SmartboardWithdrawAction_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScopes> coroutineManagerProvider,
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
      Provider<RelutionRequestFactory> requestFactoryProvider,
      Provider<DeviceStorageApi> smartboardManagerProvider) {
    return new SmartboardWithdrawAction_Factory(contextProvider, coroutineManagerProvider, managedAppDaoProvider, enrollmentHistoryDaoProvider, sessionHolderProvider, requestQueueProvider, policyManagerProvider, relutionDevicePolicyManagerProvider, relutionPackageInstallerProvider, violationManagerProvider, violationHistoryManagerProvider, violationHistoryProvider, networkManagerProvider, requestFactoryProvider, smartboardManagerProvider);
  }

  /**
   * Lets a caller that already holds all fifteen services build the action directly; it does
   * nothing beyond calling the constructor.
   */
  public static SmartboardWithdrawAction newInstance(Context context,
      CoroutineScopes coroutineManager, ManagedAppDao managedAppDao,
      EnrollmentHistoryDao enrollmentHistoryDao, SecurityStorage sessionHolder,
      RequestQueue requestQueue, DeviceManager policyManager,
      DevicePolicyHelper relutionDevicePolicyManager, AppInstaller relutionPackageInstaller,
      ViolationSender violationManager, ViolationHistorySender violationHistoryManager,
      ViolationHistory violationHistory, NetworkManager networkManager,
      RelutionRequestFactory requestFactory, DeviceStorageApi smartboardManager,
      ActionModel actionModel, WithdrawDeviceAction.Arguments arguments, Action.ActionCallback callback) {
    return new SmartboardWithdrawAction(context, coroutineManager, managedAppDao, enrollmentHistoryDao, sessionHolder, requestQueue, policyManager, relutionDevicePolicyManager, relutionPackageInstaller, violationManager, violationHistoryManager, violationHistory, networkManager, requestFactory, smartboardManager, actionModel, arguments, callback);
  }

  /**
   * The fifteen provider calls are evaluated left to right before the constructor runs. If, say,
   * the RequestQueue provider throws, the providers after it are not called and no withdraw action
   * is built.
   */
  public SmartboardWithdrawAction get(ActionModel actionModel, WithdrawDeviceAction.Arguments arguments,
      Action.ActionCallback callback) {
    return newInstance(contextProvider.get(), coroutineManagerProvider.get(), managedAppDaoProvider.get(), enrollmentHistoryDaoProvider.get(), sessionHolderProvider.get(), requestQueueProvider.get(), policyManagerProvider.get(), relutionDevicePolicyManagerProvider.get(), relutionPackageInstallerProvider.get(), violationManagerProvider.get(), violationHistoryManagerProvider.get(), violationHistoryProvider.get(), networkManagerProvider.get(), requestFactoryProvider.get(), smartboardManagerProvider.get(), actionModel, arguments, callback);
  }
}
