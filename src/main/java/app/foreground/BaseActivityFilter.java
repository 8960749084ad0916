/*
 * Decides which processes and activity-resumed events count as exempt, using two fixed tables
 * filled once in the constructor plus the device's current home launcher. Process checks go
 * through getActivityName, keyed by process name; event checks compare "package/class" strings
 * against a set and fall back to the home package. Subclasses can put their own lookups in front
 * by overriding getActivityName and isAllowedEvent and then delegating here. One hard-coded
 * package is exempt in both paths before any table is read.
 */
package app.foreground;

import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class BaseActivityFilter implements ActivityFilter {
	/**
	 * Used only to resolve the current home activity.
	 */
	private final PackageManager packageManager;
	/**
	 * Built once and reused by every isHomePackage call; ACTION_MAIN with CATEGORY_HOME is the
	 * intent a launcher answers.
	 */
	private final Intent homeIntent;
	// Package name -> activity class name of processes that are allowed;
	// CLASS_ANY covers every activity of the package
	private final Map activityOverrides = new HashMap();
	// "package/class" names of activities whose events are always allowed
	private final Set allowedActivities = new HashSet();

	/**
	 * Both tables are filled here and never changed afterwards, so an entry takes effect only if
	 * it is added in this constructor or in a subclass's own table.
	 */
	public BaseActivityFilter(Context context) {
		packageManager = context.getPackageManager();
		homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		// isAllowedProcess only tests the value for null, so a named class and CLASS_ANY currently
		// exempt a process in the same way.
		activityOverrides.put("android", CLASS_ANY);
		activityOverrides.put("com.sec.esdk.elm", CLASS_ANY);
		activityOverrides.put("com.android.packageinstaller", CLASS_ANY);
		activityOverrides.put("appplus.mobi.lockdownpro", "appplus.mobi.applock.ActivityMain");
		activityOverrides.put("com.sand.airdroid", "com.sand.airdroid.ui.splash.SplashActivity_");
		activityOverrides.put("com.teslacoilsw.notifier", "com.teslacoilsw.notifier.NotifierSettings");
		activityOverrides.put("com.android.systemui", "com.android.systemui.flashlight.FlashlightActivity");
		activityOverrides.put("com.android.keyguard", "com.android.keyguard.keyguardplus.OneKeyLockActivity");
		activityOverrides.put("com.google.android.gms", "com.google.android.gms.app.settings.GoogleSettingsActivity");
		activityOverrides.put("com.google.android.wearable.app", "com.google.android.clockwork.companion.StatusActivity");
		activityOverrides.put("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
		// Keys are compared with process names, which for a secondary process carry the ":suffix".
		// This entry therefore matches only that process, and the package's main process is
		// matched by the entry above.
		activityOverrides.put("com.google.android.googlequicksearchbox:interactor", CLASS_ANY);

		// Entries must be exactly package + "/" + class, the same form isAllowedEvent builds, with
		// nested classes written with '$' as the platform reports them.
		allowedActivities.add("android/com.android.internal.app.ResolverActivity");
		allowedActivities.add("com.android.settings/com.android.settings.ChooseLockGeneric");
		allowedActivities.add("com.android.settings/com.android.settings.ChooseLockPassword");
		allowedActivities.add("com.android.settings/com.android.settings.ChooseLockPattern");
		allowedActivities.add("com.android.settings/com.android.settings.ChooseLockSettingsHelper");
		allowedActivities.add("com.android.settings/com.android.settings.ConfirmLockPassword");
		allowedActivities.add("com.android.settings/com.android.settings.ConfirmLockPassword$InternalActivity");
		allowedActivities.add("com.android.settings/com.android.settings.ConfirmLockPattern");
		allowedActivities.add("com.android.settings/com.android.settings.ConfirmLockPattern$InternalActivity");
		allowedActivities.add("com.android.settings/com.android.settings.EncryptionInterstitial");
		allowedActivities.add("com.android.settings/com.android.settings.Settings$AppDrawOverlaySettingsActivity");
		allowedActivities.add("com.android.settings/com.android.settings.Settings$CryptKeeperSettingsActivity");
		allowedActivities.add("com.android.settings/com.android.settings.Settings$ManageAppExternalSourcesActivity");
		allowedActivities.add("com.android.settings/com.android.settings.SubSettings");
		allowedActivities.add("com.android.settings/com.android.settings.enterprise.ActionDisabledByAdminDialog");
		allowedActivities.add("com.android.settings/com.android.settings.fingerprint.FingerprintEnrollEnrolling");
		allowedActivities.add("com.android.settings/com.android.settings.fingerprint.FingerprintEnrollFindSensor");
		allowedActivities.add("com.android.settings/com.android.settings.fingerprint.FingerprintEnrollFinish");
		allowedActivities.add("com.android.settings/com.android.settings.notification.RedactionInterstitial");
		allowedActivities.add("com.android.settings/com.android.settings.password.ChooseLockGeneric");
		allowedActivities.add("com.android.settings/com.android.settings.password.ChooseLockGeneric$InternalActivity");
		allowedActivities.add("com.android.settings/com.android.settings.password.ChooseLockPassword");
		allowedActivities.add("com.android.settings/com.android.settings.password.ChooseLockPattern");
		allowedActivities.add("com.android.settings/com.android.settings.password.SetNewPasswordActivity");
		allowedActivities.add("com.android.packageinstaller/com.android.packageinstaller.InstallAppProgress");
		allowedActivities.add("com.android.packageinstaller/com.android.packageinstaller.PackageInstallerActivity");
		allowedActivities.add("com.android.packageinstaller/com.android.packageinstaller.UninstallAppProgress");
		allowedActivities.add("com.android.packageinstaller/com.android.packageinstaller.UninstallerActivity");
		allowedActivities.add("com.android.vending/com.google.android.finsky.verifier.impl.PackageWarningDialog");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.DeleteStagedFileOnResult");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.InstallAppProgress");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.InstallInstalling");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.InstallFailed");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.InstallStaging");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.InstallSuccess");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.PackageInstallerActivity");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.UninstallAppProgress");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.UninstallerActivity");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.permission.ui.GrantPermissionsActivity");
		allowedActivities.add("com.google.android.packageinstaller/com.android.packageinstaller.permission.ui.OverlayWarningDialog");
		allowedActivities.add("com.huawei.android.internal.app/com.huawei.android.internal.app.HwResolverActivity");
	}

	private boolean isHomePackage(String packageName) {
		// Resolved on every call with no caching, so a change of default launcher is seen at once,
		// at the cost of one package manager lookup per call. If nothing resolves, no package
		// counts as home.
		final ResolveInfo homeActivity = packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return homeActivity != null && Objects.equals(homeActivity.activityInfo.packageName, packageName);
	}

	@Override
	public boolean isAllowedProcess(AndroidAppProcess process) {
		// Only null versus non-null matters here; the class name that comes back is not compared
		// with anything.
		return getActivityName(process.name) != null;
	}

	@Override
	public boolean isAllowedEvent(UsageEvents.Event event) {
		// Returning true passes every non-resumed event straight through, e.g. pauses and stops
		// are never flagged.
		if (event.getEventType() != UsageEvents.Event.ACTIVITY_RESUMED) {
			// we are only interested in ACTIVITY_RESUMED events
			return true;
		}

		final String packageName = event.getPackageName();
		// This is the same fixed package that getActivityName exempts, and it is checked before
		// the name is built so that all of its activities pass.
		if (Objects.equals(packageName, "com.misalia.relution.heinekingmedia")) {
			return true;
		}

		// For example, package com.android.settings with class com.android.settings.SubSettings
		// gives "com.android.settings/com.android.settings.SubSettings", which matches an entry in
		// the set.
		final String fullyQualifiedActivityName = packageName + "/" + event.getClassName();
		if (allowedActivities.contains(fullyQualifiedActivityName)) {
			return true;
		}

		// Last resort: any activity of the current home launcher is exempt, whatever its class.
		return isHomePackage(packageName);
	}

	/**
	 * Lookup order is the fixed package, then the override table, then the home launcher, and the
	 * first hit wins. Returns CLASS_ANY, a specific class name, or null when the package is not
	 * exempt.
	 */
	protected String getActivityName(String packageName) {
		if (Objects.equals(packageName, "com.misalia.relution.heinekingmedia")) {
			return CLASS_ANY;
		}

		// The map is raw, so the value is cast; every value stored in the constructor is a String.
		final String activityName = (String)activityOverrides.get(packageName);
		if (activityName != null) {
			return activityName;
		}

		if (isHomePackage(packageName)) {
			return CLASS_ANY;
		}

		// null means the process is not exempt and may be reported as the foreground app.
		return null;
	}
}
