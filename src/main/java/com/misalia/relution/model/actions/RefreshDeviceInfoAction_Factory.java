/*
 * Assembles RefreshDeviceInfoAction objects from three providers (enrollment manager,
 * DeviceManager, network manager) and a parent model and callback given at call time. create()
 * captures the providers, get() resolves all three on each call, and the static newInstance()
 * forwards to the constructor for callers that already hold every dependency.
 */
package com.misalia.relution.model.actions;

import app.policy.DeviceEnrollmentManager;
import app.policy.DeviceManager;
import app.policy.NetworkManager;

import inject.Provider;

import com.misalia.relution.model.entities.mdm.ActionModel;

@SuppressWarnings("all")
public final class RefreshDeviceInfoAction_Factory {
  /**
   * The DeviceEnrollmentManager it provides becomes the object each action uses to send device
   * info.
   */
  private final Provider<DeviceEnrollmentManager> deviceManagerProvider;

  private final Provider<DeviceManager> policyManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  public RefreshDeviceInfoAction_Factory(Provider<DeviceEnrollmentManager> deviceManagerProvider,
      Provider<DeviceManager> policyManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.deviceManagerProvider = deviceManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  public static RefreshDeviceInfoAction_Factory create(
      Provider<DeviceEnrollmentManager> deviceManagerProvider,
      Provider<DeviceManager> policyManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new RefreshDeviceInfoAction_Factory(deviceManagerProvider, policyManagerProvider, networkManagerProvider);
  }

  public static RefreshDeviceInfoAction newInstance(DeviceEnrollmentManager deviceManager,
      DeviceManager policyManager, ActionModel parent, Action.ActionCallback listener,
      NetworkManager networkManager) {
    // The parent model and callback sit between the DeviceManager and the NetworkManager here,
    // matching the constructor's parameter order, so both must change together.
    return new RefreshDeviceInfoAction(deviceManager, policyManager, parent, listener, networkManager);
  }

  public RefreshDeviceInfoAction get(ActionModel parent, Action.ActionCallback listener) {
    return newInstance(deviceManagerProvider.get(), policyManagerProvider.get(), parent, listener, networkManagerProvider.get());
  }
}
