/*
 * Static setters for a SettingsFragment's three package-visible dependency fields. The fragment
 * reads privacySettings and policyManager in onCreate and collector in onPause, so all three must
 * be set by then.
 */
package com.misalia.relution.ui.fragments;

import app.policy.CrashReporter;

import mdm.PrivacySettings;

import app.policy.DeviceManager;

import dagger.MembersInjector;

public abstract class SettingsFragmentMembersInjector implements MembersInjector {
  public static void injectCollector(SettingsFragment instance, CrashReporter collector) {
    instance.collector = collector;
  }

  public static void injectPrivacySettings(SettingsFragment instance, PrivacySettings privacySettings) {
    instance.privacySettings = privacySettings;
  }

  public static void injectPolicyManager(SettingsFragment instance, DeviceManager policyManager) {
    instance.policyManager = policyManager;
  }
}
