package com.misalia.relution.model.actions;

import app.policy.DeviceEnrollmentManager;
import app.policy.LocationTracker;
import app.policy.SettingsStore;

import app.auth.SecurityStorage;

import android.content.Context;

import app.codec.RelutionRequestFactory;

import inject.Provider;

import com.android.volley.RequestQueue;
import com.misalia.relution.model.entities.mdm.ActionModel;

public final class LocateDeviceAction_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<LocationTracker> geoLocationManagerProvider;

  private final Provider<SecurityStorage> sessionHolderProvider;

  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<DeviceEnrollmentManager> deviceManagerProvider;

  private final Provider<SettingsStore> settingsManagerProvider;

  private final Provider<RelutionRequestFactory> requestFactoryProvider;

  public LocateDeviceAction_Factory(Provider<Context> contextProvider,
      Provider<LocationTracker> geoLocationManagerProvider,
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DeviceEnrollmentManager> deviceManagerProvider,
      Provider<SettingsStore> settingsManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    this.contextProvider = contextProvider;
    this.geoLocationManagerProvider = geoLocationManagerProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.requestQueueProvider = requestQueueProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.requestFactoryProvider = requestFactoryProvider;
  }

  public static LocateDeviceAction_Factory create(Provider<Context> contextProvider,
      Provider<LocationTracker> geoLocationManagerProvider,
      Provider<SecurityStorage> sessionHolderProvider,
      Provider<RequestQueue> requestQueueProvider,
      Provider<DeviceEnrollmentManager> deviceManagerProvider,
      Provider<SettingsStore> settingsManagerProvider,
      Provider<RelutionRequestFactory> requestFactoryProvider) {
    return new LocateDeviceAction_Factory(contextProvider, geoLocationManagerProvider, sessionHolderProvider, requestQueueProvider, deviceManagerProvider, settingsManagerProvider, requestFactoryProvider);
  }

  public static LocateDeviceAction newInstance(Context context,
      LocationTracker geoLocationManager, SecurityStorage sessionHolder,
      RequestQueue requestQueue, DeviceEnrollmentManager deviceManager,
      SettingsStore settingsManager, RelutionRequestFactory requestFactory,
      ActionModel action, LocateDeviceAction.Arguments arguments, Action.ActionCallback result) {
    return new LocateDeviceAction(context, geoLocationManager, sessionHolder, requestQueue, deviceManager, settingsManager, requestFactory, action, arguments, result);
  }

  public LocateDeviceAction get(ActionModel action, LocateDeviceAction.Arguments arguments,
      Action.ActionCallback result) {
    return newInstance(contextProvider.get(), geoLocationManagerProvider.get(), sessionHolderProvider.get(), requestQueueProvider.get(), deviceManagerProvider.get(), settingsManagerProvider.get(), requestFactoryProvider.get(), action, arguments, result);
  }
}
