/*
 * Static setters that write each dependency straight onto a KeyValueService instance's field, one
 * method per dependency. They do no null checks, and a later call overwrites an earlier one.
 */
package com.misalia.relution.services;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.dao.NetworkStatsDao;
import app.policy.DeviceEnrollmentManager;
import app.policy.NetworkManager;

import dagger.MembersInjector;

public abstract class KeyValueServiceMembersInjector implements MembersInjector {
  /**
   * The DeviceEnrollmentManager is stored in the field preferenceStore.
   */
  public static void injectExecutor(KeyValueService instance, DeviceEnrollmentManager preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectConnectivity(KeyValueService instance, NetworkManager logger) {
    instance.logger = logger;
  }

  public static void injectNetworkStats(KeyValueService instance, NetworkStatsDao keyValueStore) {
    instance.keyValueStore = keyValueStore;
  }

  public static void injectServerInfo(KeyValueService instance, RelutionRequestFactory syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectSecurityConfig(KeyValueService instance, SecurityStorage clock) {
    instance.clock = clock;
  }
}
