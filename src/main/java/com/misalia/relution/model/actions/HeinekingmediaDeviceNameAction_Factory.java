package com.misalia.relution.model.actions;

import com.misalia.relution.model.entities.mdm.ActionModel;

public final class HeinekingmediaDeviceNameAction_Factory {
  public static HeinekingmediaDeviceNameAction_Factory create() {
    return new HeinekingmediaDeviceNameAction_Factory();
  }

  public static HeinekingmediaDeviceNameAction newInstance(ActionModel model, DeviceNameActionDetails details, Action.ActionCallback callback) {
    return new HeinekingmediaDeviceNameAction(model, details, callback);
  }

  public HeinekingmediaDeviceNameAction get(ActionModel model, DeviceNameActionDetails details, Action.ActionCallback callback) {
    return newInstance(model, details, callback);
  }
}
