/*
 * Implements the root detection policy, which applies nothing to the device: enable, disable and
 * enforce all report success at once. addProperties runs a fresh RootDetector over the given
 * context, adding ten checks as errors and four as infos. checkCompliance judges only isRooted and
 * sets the violation builder to violated or resolved. isEnabled depends on the stored login alone,
 * and isActive also consults the restrictions service, so a restriction can switch detection off.
 */
package com.misalia.relution.model.policies;

import app.action3.Entity2;

import app.database.AppDatabase;

import app.policy.DeviceManager;
import app.policy.PolicyManagerImpl;

import app.auth.SecurityStorage;

import app.res.ResourceIds;

import root.RootDetector;

import android.content.Context;

import com.misalia.relution.MdmApplication;

import com.misalia.relution.model.entities.mdm.ViolationBuilder;

public class RootDetectionConfigurationService extends AbstractPolicyService {
  /**
   * Source of the name, name resource and UUID that this service reports.
   */
  private final RootDetectionConfiguration rootDetectionConfiguration = new RootDetectionConfiguration();

  public RootDetectionConfigurationService(SecurityStorage sessionHolder, AppDatabase appDatabase) {
    super(sessionHolder, appDatabase);
  }

  @Override
  protected void addProperties(Context context, PolicyProperties properties) {
    // Each check runs on its own, so one device can collect several entries; the last four only
    // ever add infos, never errors.
    RootDetector rootDetector = new RootDetector(context);
    if (rootDetector.isRooted()) {
      properties.addError(ResourceIds.rootDetectionDeviceRooted);
    }
    if (rootDetector.hasSuBinary()) {
      properties.addError(ResourceIds.rootDetectionSuBinary);
    }
    if (rootDetector.hasRootApps()) {
      properties.addError(ResourceIds.rootDetectionRootApps);
    }
    if (rootDetector.hasRootPaths()) {
      properties.addError(ResourceIds.rootDetectionRootPaths);
    }
    if (rootDetector.hasTestKeys()) {
      properties.addError(ResourceIds.rootDetectionTestKeys);
    }
    if (rootDetector.isDebuggable()) {
      properties.addError(ResourceIds.rootDetectionDebuggable);
    }
    if (rootDetector.hasXposed()) {
      properties.addError(ResourceIds.rootDetectionXposed);
    }
    if (rootDetector.hasBusybox()) {
      properties.addError(ResourceIds.rootDetectionBusybox);
    }
    if (rootDetector.isEmulator()) {
      properties.addError(ResourceIds.rootDetectionEmulator);
    }
    if (rootDetector.hasDangerousProps()) {
      properties.addError(ResourceIds.rootDetectionDangerousProps);
    }
    if (rootDetector.hasSelinuxPermissive()) {
      properties.addInfo(ResourceIds.rootDetectionSelinuxPermissive);
    }
    if (rootDetector.hasBootloaderUnlocked()) {
      properties.addInfo(ResourceIds.rootDetectionBootloaderUnlocked);
    }
    if (rootDetector.hasDevKeys()) {
      properties.addInfo(ResourceIds.rootDetectionDevKeys);
    }
    if (rootDetector.hasRootCloakingApps()) {
      properties.addInfo(ResourceIds.rootDetectionRootCloakingApps);
    }
  }

  /**
   * Always false for this service.
   */
  @Override
  public boolean canResolveViolation() {
    return false;
  }

  /**
   * Only isRooted counts here: a device flagged only by, say, hasBusybox shows an error in the
   * properties yet stays compliant.
   */
  @Override
  public void checkCompliance(ViolationBuilder builder) {
    // Uses the application instance as the Context, since no context is passed to this method.
    MdmApplication application = MdmApplication.getInstance();
    RootDetector rootDetector = new RootDetector(application);
    if (rootDetector.isRooted()) {
      builder.setStatus("VIOLATED");
      builder.setReason(REASON_DEVICE_ROOTED);
      // The violation is recorded with no notification shown.
      builder.setShowNotification(false);
    } else {
      builder.resolve(REASON_RESOLVED);
    }
  }

  /**
   * No device-side action exists for this policy, so the callback succeeds immediately; the same
   * holds for doEnable and doEnforce.
   */
  @Override
  public void doDisable(ConfigurationCallback configurationCallback) {
    configurationCallback.success();
  }

  @Override
  public void doEnable(ConfigurationCallback configurationCallback) {
    configurationCallback.success();
  }

  @Override
  public void doEnforce(ConfigurationCallback configurationCallback, Context context) {
    configurationCallback.success();
  }

  @Override
  public String getDescription() {
    return getString(ResourceIds.rootDetectionDescription);
  }

  @Override
  public int getExplanation() {
    return ResourceIds.rootDetectionExplanation;
  }

  @Override
  public String getName() {
    return rootDetectionConfiguration.getName();
  }

  @Override
  public int getNameResId() {
    return rootDetectionConfiguration.getNameResId();
  }

  @Override
  public int getNotActiveResource() {
    return ResourceIds.rootDetectionNotActive;
  }

  @Override
  public String getUuid() {
    return rootDetectionConfiguration.getUuid();
  }

  /**
   * Fixed type string attached to violations from this policy.
   */
  @Override
  public String getViolationType() {
    return "ROOT_DETECTED";
  }

  /**
   * Logged in and no restrictions service gives active; logged in with a service whose
   * isDisableRootDetection is true gives inactive; logged out is always inactive.
   */
  @Override
  public boolean isActive() {
    // A null restrictions service counts as not disabling detection.
    DeviceManager policyManager = PolicyManagerImpl.getInstance();
    RestrictionsConfigurationService restrictionsConfigurationService = policyManager.getRestrictionsConfiguration2();
    return sessionHolder.loadCredentials().isLoggedIn()
        && (restrictionsConfigurationService == null || !restrictionsConfigurationService.isDisableRootDetection());
  }

  /**
   * Unlike isActive, ignores the restrictions service and depends only on login.
   */
  @Override
  public boolean isEnabled() {
    return sessionHolder.loadCredentials().isLoggedIn();
  }

  /**
   * Accepts every entity as mergeable.
   */
  @Override
  public boolean isMergeable(Entity2 entity) {
    return true;
  }

  private final static String REASON_DEVICE_ROOTED = "The device has been rooted.";
  private final static String REASON_RESOLVED = "No root access detected on the device.";
}
