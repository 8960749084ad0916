/*
 * Static setter that stores the injected DeviceProvider in SystemInfoActivity's infoPresenter
 * field.
 */
package com.misalia.relution.ui.activities;

import app.status2.DeviceProvider;

public abstract class SystemInfoActivityInjector implements dagger.MembersInjector {
  public static void injectInfoPresenter(SystemInfoActivity target, DeviceProvider field) {
    target.infoPresenter = field;
  }
}
