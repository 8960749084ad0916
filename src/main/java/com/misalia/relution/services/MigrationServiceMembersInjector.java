/*
 * Static setters that assign each dependency directly onto a MigrationService instance's field,
 * one method per dependency. Nothing is validated or null-checked, so a null argument leaves that
 * field null, and calling a setter twice keeps only the last value.
 */
package com.misalia.relution.services;

import android.content.Context;

import app.auth.SecurityListener;
import app.auth.SecurityStorage;
import app.policy.DataStore;
import app.policy.DeviceManager;
import app.policy.NetworkManager;

import org.greenrobot.eventbus.EventBus;

import dagger.MembersInjector;

public abstract class MigrationServiceMembersInjector implements MembersInjector {
  public static void injectContext(MigrationService instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectEventBus(MigrationService instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  /**
   * The DataStore argument lands in the field violationScheduler.
   */
  public static void injectDataStore(MigrationService instance, DataStore violationScheduler) {
    instance.violationScheduler = violationScheduler;
  }

  public static void injectConnectivity(MigrationService instance, NetworkManager networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void injectPolicyRepository(MigrationService instance, DeviceManager migrationController) {
    instance.migrationController = migrationController;
  }

  public static void injectSecurityConfig(MigrationService instance, SecurityStorage sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * Separate from injectSecurityConfig: this sets the SecurityListener, while that one sets the
   * SecurityStorage.
   */
  public static void injectComplianceStore(MigrationService instance, SecurityListener sessionController) {
    instance.sessionController = sessionController;
  }
}
