/*
 * Runs a paged enrollment wizard and hands off to the next screen once enrollment is stored.
 * onCreate reads the EnrollmentInfo extra and adds pages in a fixed order, skipping any whose
 * permission is already granted or whose flags say to skip it. It then attaches the pager, and the
 * Passcode page is always last. When the base class calls proceedWithEnrollment, a stored
 * enrollment triggers the Knox steps for Knox enrollments, then one of three navigation targets,
 * then finish. For Knox enrollments, back navigation shows a toast instead of leaving. onResume
 * clears the pending enrollment notification and timer.
 */
package com.misalia.relution.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.kiosk3.EnrollmentPageAdapter;
import app.kiosk3.ListenerPagerAdapter;
import app.auth.SecurityStorage;
import base.PagedActivity;
import app.color.DisplayUtils;
import app.enrollment.AutoEnrollmentFragment;
import app.enrollment.ConsentFragment;
import app.enrollment.EmailEnrollmentFragment;
import app.enrollment.LocationPermissionFragment;
import app.enrollment.PostNotificationsPermissionScreen;
import app.enrollment.OverlayPermissionScreen;
import app.enrollment.PasscodeFragment;
import app.enrollment.PermissionRequestFragment;
import app.enrollment.PhoneStatePermissionFragment;
import app.enrollment.TermsAcceptanceFragment;
import app.layout.IconPagerBinding;
import permissions.PermissionHelper;
import app.packages.Toaster;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ResourceIds;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.EnrollmentInfo;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.services.TimerScheduler;
import com.misalia.relution.util.Notifications;
import com.samsung.android.knox.EnterpriseDeviceManager;

import logging.Logger2;
import app.navigation.Navigator;
import ui.widget.TabPagerHandler;

public class EnrollmentActivity extends PagedActivity {

  SecurityStorage enrollmentManager;
  PermissionHelper enrollmentChecker;
  Navigator navigator;

  /**
   * Read from the EXTRA_ENROLLMENT intent extra in both onCreate and createEnrollmentFragment, so
   * the wizard pages and the adapter see the same object. It decides which pages exist, whether
   * Knox steps run, where proceedWithEnrollment navigates, and whether back is blocked.
   */
  private EnrollmentInfo enrollmentInfo;

  /**
   * Bound to the pager icon in onCreate; it sends the user to navigator destination 20 without
   * leaving the wizard.
   */
  private void onGrantClicked(final View v) {
    navigator.navigateTo(this, 20);
  }


  /**
   * Cancels the Knox enrollment notification first. It then stores the UMC secret in the session
   * and saves the credentials before broadcasting, so the persisted session already holds the
   * secret when the Knox agent reacts. The broadcast is limited by setPackage to the one Knox
   * package, and it reports success with an empty failure reason and the enrollment UUID as the
   * device ID.
   */
  private void sendKnoxEnrollIntent(final Session session) {
    Notifications.cancel(IdRes.notification_knox_enrollment);

    session.setAppSecret(enrollmentInfo.getUmcSecret());
    enrollmentManager.saveCredentials(session);
    String deviceId = session.getEnrollmentUuid();

    // send enroll intent
    Intent intent = new Intent("com.sec.enterprise.knox.intent.action.ENROLL");
    intent.setPackage("com.sec.enterprise.knox.cloudmdm.smdms");
    intent.putExtra("com.sec.enterprise.knox.intent.extra.APP_SECRET", enrollmentInfo.getUmcSecret());
    intent.putExtra("com.sec.enterprise.knox.intent.extra.DEVICE_ID", deviceId);
    intent.putExtra("com.sec.enterprise.knox.intent.extra.FAILURE_REASON", "");
    intent.putExtra("com.sec.enterprise.knox.intent.extra.RESULT", true);
    sendBroadcast(intent);
  }

  /**
   * Does nothing when the application has no EnterpriseDeviceManager. Any exception is logged and
   * swallowed, so proceedWithEnrollment still goes on to send the Knox enroll broadcast.
   */
  private void disableAdminRemoval() {
    EnterpriseDeviceManager edm = MdmApplication.getEnterpriseDeviceManager();
    if (edm != null) {
      try {
        edm.setAdminRemovable(false);
      } catch (Exception e) {
        Logger2.warn("Failed to set device administrator to NON-removable");
        Logger2.error(e);
      }
    }
  }

  @Override
  protected ListenerPagerAdapter createEnrollmentFragment() {
    // Same extra as in onCreate, so the adapter works on the same enrollment data as the page
    // list.
    this.enrollmentInfo = getIntent().getParcelableExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT");

    EnrollmentPageAdapter adapter = new EnrollmentPageAdapter(this);
    adapter.setListener(this);
    adapter.setEnrollmentInfo(enrollmentInfo);

    return adapter;
  }

  @Override
  protected void proceedWithEnrollment() {
    // Without a stored enrollment the method returns before finish(), so the wizard stays open.
    Session session = enrollmentManager.loadCredentials();
    if (!session.hasEnrollment()) {
      return;
    }

    // Knox steps run before navigation, so admin removal is locked and the broadcast is sent even
    // when the next screen is the catalog.
    if (enrollmentInfo != null) {
      if (enrollmentInfo.isKnoxEnrollment()) {
        disableAdminRemoval();
        sendKnoxEnrollIntent(session);
      }
    }

    SharedPreferences preferences = MdmApplication.getPreferences();
    // Defaults to false when the preference was never written, which counts as privacy not yet
    // set.
    boolean hasPrivacySet = preferences.getBoolean("prefs_privacy_is_set", false);

    // Destination 21 needs auto enrollment with installed apps not skipped, plus either unset
    // privacy or an enabled checker. Example: auto enrollment, apps not skipped, privacy set,
    // checker disabled: the test fails, so a catalog enrollment starts the device catalog and any
    // other case goes to destination 5.
    if (enrollmentInfo != null && enrollmentInfo.isAutoEnrollment() && !enrollmentInfo.skipInstalledApps()
        && (!hasPrivacySet || enrollmentChecker.isEnabled())) {
      navigator.navigateTo(this, 21);
    } else {
      if (enrollmentInfo != null && enrollmentInfo.isDeviceCatalogEnrollment()) {
        startDeviceCatalog();
      } else {
        navigator.navigateTo(this, 5);
      }
    }

    // Reached on every path that had an enrollment, so the wizard closes after whichever
    // destination was chosen.
    finish();
  }

  @Override
  public void onForceEnrollResult(final boolean force) {
    Intent data = new Intent();
    data.putExtra("com.misalia.relution.constants.EXTRA_FORCE", force);
    setResult(RESULT_CANCELED, data);
    finish();
  }

  @Override
  public void onBackPressed() {
    // Knox enrollments cannot be abandoned with back; only a toast is shown.
    if (enrollmentInfo != null && enrollmentInfo.isKnoxEnrollment()) {
      Toaster.showShortFormatted(ResourceIds.knox_enrollment_back_blocked);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IconPagerBinding iconPagerBinding = IconPagerBinding.inflate(getLayoutInflater());
    setContentView(iconPagerBinding.getRoot());

    enrollmentInfo = getIntent().getParcelableExtra("com.misalia.relution.constants.EXTRA_ENROLLMENT");

    // Screens smaller than the large size class are locked to portrait, and large and bigger
    // screens follow the sensor.
    if (DisplayUtils.getScreenSizeLayout() < Configuration.SCREENLAYOUT_SIZE_LARGE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    iconPagerBinding.icon.setOnClickListener(this::onGrantClicked);

    // TERMS AND CONDITIONS
    if (!enrollmentInfo.skipLanding()) {
      addPage(TermsAcceptanceFragment.class, LayoutRes.fragment_enrollment_terms, 0);
    }

    // PERMISSION NOTIFICATIONS
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
      addPage(PostNotificationsPermissionScreen.class, 0, 0);
    }

    // PERMISSION OVERLAY
    if (!Settings.canDrawOverlays(this)) {
      addPage(OverlayPermissionScreen.class, 1, 0);
    }

    // PERMISSION LOCATION
    if (!enrollmentInfo.skipLocation()) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
        addPage(LocationPermissionFragment.class, 2, 0);
      }
    }

    // PERMISSION PHONE ACCCESS
    if (!enrollmentInfo.skipPhoneState()) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
        addPage(PhoneStatePermissionFragment.class, 3, 0);
      }
    }

    // PRIVACY CONSENT
    if (!enrollmentInfo.skipInstalledApps() && enrollmentChecker.isEnabled()) {
      addPage(ConsentFragment.class, LayoutRes.fragment_enrollment_consent, 0);
    }

    // PERMISSION ADMIN
    if (!enrollmentInfo.skipAdmin()) {
      addPage(PermissionRequestFragment.class, LayoutRes.fragment_enrollment_admin, 0);
    }

    // For a non-catalog enrollment with a server URL, the email form appears only when auto
    // enrollment is off. The auto form below covers the auto case.
    if (!enrollmentInfo.isDeviceCatalogEnrollment()) {
      // EMAIL FORM
      if (enrollmentInfo != null && !TextUtils.isEmpty(enrollmentInfo.getServerUrl())) {
        if (!enrollmentInfo.isAutoEnrollment()) // auto enrollment uses its own form below
        {
          addPage(EmailEnrollmentFragment.class, LayoutRes.fragment_enrollment_email, 0);
        }
      }
    }

    // AUTO DETECTION WITH FORM
    if (!enrollmentInfo.isDeviceCatalogEnrollment()) {
      if (enrollmentInfo != null && enrollmentInfo.isAutoEnrollment()) {
        // The auto form is shown only when the server URL or the passcode is still missing.
        // Example: auto enrollment with both URL and passcode set adds neither the email nor the
        // auto page.
        if (TextUtils.isEmpty(enrollmentInfo.getServerUrl()) || TextUtils.isEmpty(enrollmentInfo.getPasscode())) {
          addPage(AutoEnrollmentFragment.class, LayoutRes.fragment_enrollment_auto, 0);
        }
      }
    }

    // ALWAYS SHOW
    addPage(PasscodeFragment.class, LayoutRes.fragment_enrollment_passcode, 0);

    // Called after every page is added, so the pager starts with the complete list.
    attachPager(iconPagerBinding.pager);

    iconPagerBinding.tabs.addOnTabSelectedListener(createTabHandler());
    iconPagerBinding.tabs.setupWithViewPager(iconPagerBinding.pager);
    // Tab taps are disabled so that the pages can't be skipped from the tab strip.
    TabPagerHandler.disableTabClicks(iconPagerBinding.tabs);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Runs on every return to the foreground, so the enrollment notification and scheduled
    // enrollment timer are cleared while the wizard is visible.
    Notifications.cancel(IdRes.notification_enrollment);
    TimerScheduler.cancelEnrollment();
  }
}
