package com.misalia.relution.model.policies;

import app.action3.Entity2;

import android.content.Context;

import com.misalia.relution.model.entities.mdm.Violation;
import com.misalia.relution.model.entities.mdm.ViolationBuilder;

public interface PolicyService
{
  boolean apply(ConfigurationCallback.PolicyListener listener);

  /**
   * Creates or updates the policy configuration.
   *
   * @param listener   A listener that will be notified about start and completion for each policy
   */
  boolean apply(ConfigurationCallback.PolicyListener listener, boolean alreadyBusy);

  boolean canResolveViolation();

  /**
   * Check the policy set to update the compliance state.
   */
  String checkCompliance();

  /**
   * Update compliance state for the policy, using the builder.
   */
  void checkCompliance(ViolationBuilder builder);

  boolean disable(ConfigurationCallback.PolicyListener listener);

  /**
   * Disables the policy used by this DPC.
   *
   * @param listener   A listener that will be notified about start and completion for each policy
   */
  boolean disable(ConfigurationCallback.PolicyListener listener, boolean alreadyBusy);

  /**
   * The do methods perform the work; apply, disable and enforce wrap them with listener
   * notification.
   */
  void doDisable(final ConfigurationCallback configurationCallback);

  void doEnable(final ConfigurationCallback configurationCallback);

  void doEnforce(final ConfigurationCallback configurationCallback, final Context context);

  void enforce(ConfigurationCallback.PolicyListener listener, Context context);

  int getCompatibilityLevel();

  String getDescription();

  int getExplanation();

  String getName();

  int getNameResId();

  int getNotActiveResource();

  int getNotCompatibleResource();

  int getNoticeResource();

  PolicyProperties getProperties(Context context);

  PolicyState getState();

  String getUuid();

  Violation getViolation();

  ViolationBuilder getViolationBuilder();

  String getViolationType();

  boolean isActive();

  /**
   * Active relative to the given device effect flags rather than the current ones.
   */
  boolean isActive(int effectFlags);

  boolean isAllowedOnWifi();

  boolean isCompatible();

  boolean isEnabled();

  boolean isMergeable(final Entity2 otherEntity);

  boolean isRestrictedToRoaming();

  /**
   * Notification when the state of the enclosing device (registration, compliance) has changed.
   */
  boolean onDeviceStateChanged(int deviceEffectiveFlags);

  /**
   * Notification when the state of the enclosing device (registration, compliance) has changed.
   */
  boolean onDeviceStateChanged(int deviceEffectiveFlags, ConfigurationCallback.PolicyListener listener);

  /**
   * Reset the effective policies.
   */
  void resetState();

  /**
   * Reports whether a change to the given flags would change this policy's state.
   */
  boolean willTransition(int initialEffectiveFlags);
}
