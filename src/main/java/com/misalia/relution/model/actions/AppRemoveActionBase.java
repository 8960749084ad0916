/*
 * Decides whether and how an app package is removed by running fixed checks in execute before any
 * uninstall: a version mismatch, a package that is already gone, a system package, a removal time
 * still in the future, or a forbidden removal each end the action early with a result. Otherwise
 * the MDM package gets a broadcast first. The subclass then tries a silent uninstall when allowed.
 * The fallback is an ongoing notification that leaves the action pending for the user. The nested
 * Arguments hold the deserialized request, and getExecuteAt turns a local wall-clock time into
 * epoch millis.
 */
package com.misalia.relution.model.actions;

import app.time.BackOffPolicyBuilder;
import util.DateFormatter;
import app.time.Duration2;

import app.res.IdRes;

import app.policy.DevicePolicyHelper;

import app.action3.Action3;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.util.Notifications;

import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.packages.PackageUtils;

public abstract class AppRemoveActionBase extends Action<AppRemoveActionBase.Arguments>
{
	private static final String ACTION_UNINSTALL_MDM = "com.misalia.mdm.android.migration.Timer.ACTION_UNINSTALL_MDM";
	private static final String ERROR_NON_REMOVABLE = "Uninstall of %s (%s) is forbidden, is this a required app? Check your policies";
	private static final String ERROR_SYSTEM_APP = "%s (%s) is a system app and cannot be uninstalled";
	private static final String ERROR_WRONG_VERSION = "Package %s is not installed in version %s (%d), refusing to remove version %s (%d)";
	private static final String PACKAGE_NAME_MDM = "com.misalia.mdm.android";
	/**
	 * Internal state set on the pending result of a delayed uninstall; execute reads it back to
	 * tell a scheduled rerun from a first run.
	 */
	private static final int STATE_SCHEDULED_UNINSTALL = 1;
	static final String STATUS_PENDING = "Waiting for user to uninstall %s";
	static final String STATUS_RUNNING = "Uninstalling %s in silent mode…";
	public static final String SUCCESS_NOT_INSTALLED = "Package %s is not installed";
	public static final String SUCCESS_UNINSTALL_SILENT = "Silent uninstallation of %s completed.";

	final Context context;
	protected final DevicePolicyHelper devicePolicyManager;

	@Override
	protected ActionResult execute(Arguments args)
	{
		String packageName = args.getPackageName();

		Integer version = args.getVersionCode();
		// The version check runs first but only when the package is installed, so a request naming
		// a version for a package that is already gone falls through to the not-installed success
		// below.
		if (version != null && PackageUtils.isPackageInstalled(packageName) == true && PackageUtils.isVersionInstalled(packageName, version) == false)
		{
			return onWrongVersionCode(args);
		}
		else if (PackageUtils.isPackageInstalled(packageName) == false)
		{
			// A missing package counts as success, so repeating a removal that already happened
			// does not fail.
			return onUninstalled(args);
		}
		else if (PackageUtils.isSystemPackage(packageName) == true)
		{
			return onSystemApp(args);
		}
		else if (isDelayedUninstall(args) == true)
		{
			// Checked before the forbidden test, so a scheduled removal is only rejected as
			// forbidden once its time arrives.
			return onDelayedUninstall(args);
		}
		else if (isUninstallForbidden(packageName) == true)
		{
			return onUninstallForbidden(args);
		}

		// If coming from a scheduled uninstall,
		// clear pending retry count.
		if (getInternalState() == STATE_SCHEDULED_UNINSTALL)
		{
			getParent().setRetryCount(0);
		}

		// Runs before the silent attempt so the broadcast goes out whichever uninstall path
		// follows.
		prepareUninstall(packageName);
		if (isSilent(args) == true)
		{
			ActionResult result = silentUninstall(args);
			// A null result means the subclass could not finish silently; execution then falls
			// back to asking the user through a notification.
			if (result != null)
			{
				return result;
			}
		}

		String notificationName = showUninstallNotification(packageName);
		return ActionResult.pending(STATUS_PENDING, notificationName);
	}

	/**
	 * Returns a final or running result, or null to request the notification fallback in execute.
	 */
	protected abstract ActionResult silentUninstall(AppRemoveActionBase.Arguments args);

	AppRemoveActionBase(Context context, DevicePolicyHelper devicePolicyManager, ActionModel model,
			Arguments args, ActionCallback listener)
	{
		super(model, args, listener);

		this.context = context;
		this.devicePolicyManager = devicePolicyManager;
	}

	private boolean isDelayedUninstall(Arguments arguments)
	{
		long currentTime = System.currentTimeMillis();
		long executeAt = arguments.getExecuteAt();

		// Compared with the current clock on every run; an executeAt of zero lies in the past, so
		// no delay applies.
		return currentTime < executeAt;
	}

	private ActionResult onDelayedUninstall(Arguments arguments)
	{
		// Any uninstall notification from an earlier run is removed while the action waits.
		Notifications.cancel(arguments.getPackageName(), IdRes.notification_uninstall);

		long currentTime = System.currentTimeMillis();
		long executeAt = arguments.getExecuteAt();
		// Remaining wait; with executeAt 90 000 ms ahead the back-off delay is 90 000 ms, so the
		// next run lands at the scheduled time.
		long delayMillis = executeAt - currentTime;

		BackOffPolicyBuilder backOffPolicy = new BackOffPolicyBuilder()
				.setDelay(delayMillis, TimeUnit.MILLISECONDS)
				.setMaxRetries(10);

		// The internal state marks this result so the rerun resets the parent's retry count before
		// uninstalling.
		return ActionResult.pending("Uninstallation scheduled for %s (%s from now)",
				DateFormatter.format(executeAt, 286326785),
				new Duration2(delayMillis).toPlainText())
				.setInternalState(STATE_SCHEDULED_UNINSTALL)
				.setBackOffPolicy(backOffPolicy);
	}

	private ActionResult onSystemApp(Arguments args)
	{
		// Reads the field directly; same value as getPackageName.
		String packageName = Arguments.peekPackageName(args);
		Notifications.cancel(packageName, IdRes.notification_uninstall);

		return ActionResult.failure(500, String.format(ERROR_SYSTEM_APP,
				PackageUtils.getPackageLabel(packageName), packageName));
	}

	private ActionResult onUninstallForbidden(Arguments args)
	{
		String packageName = Arguments.peekPackageName(args);
		Notifications.cancel(packageName, IdRes.notification_uninstall);

		return ActionResult.failure(500, String.format(ERROR_NON_REMOVABLE,
				PackageUtils.getPackageLabel(packageName), packageName));
	}

	private ActionResult onUninstalled(Arguments args)
	{
		String packageName = args.getPackageName();
		Notifications.cancel(packageName, IdRes.notification_uninstall);

		return ActionResult.success(SUCCESS_NOT_INSTALLED, packageName);
	}

	private ActionResult onWrongVersionCode(Arguments args)
	{
		String packageName = args.getPackageName();
		String versionName = args.getVersionName();
		Integer versionCode = args.getVersionCode();
		// May be null; the message then shows "?" and -1 for the installed version.
		PackageInfo packageInfo = PackageUtils.getPackageInfoOrNull(packageName);

		Notifications.cancel(packageName, IdRes.notification_uninstall);
		// Status 400; the expected version comes from the arguments, the installed one from
		// PackageInfo.
		return ActionResult.failure(400, ERROR_WRONG_VERSION,
				packageName,
				versionName,
				versionCode,
				(packageInfo != null ? packageInfo.versionName : "?"),
				(packageInfo != null ? packageInfo.versionCode : -1));
	}

	private void prepareUninstall(String packageName)
	{
		// Objects.equals accepts a null package name, which simply skips the broadcast.
		if (Objects.equals(packageName, PACKAGE_NAME_MDM) == true)
		{
			prepareUninstallMDM();
		}
	}

	private void prepareUninstallMDM()
	{
		// Announce the pending uninstall of the MDM package.
		Intent intent = new Intent(ACTION_UNINSTALL_MDM);
		context.sendBroadcast(intent);
	}

	protected boolean isSilent(Arguments args)
	{
		// Device ownership alone enables the silent path, even when the request did not ask for
		// it.
		return devicePolicyManager.isDeviceOwner() || args.isSilent();
	}

	/**
	 * Hook for subclasses; the default never forbids, so onUninstallForbidden is reached only
	 * through an override.
	 */
	protected boolean isUninstallForbidden(String packageName)
	{
		return false;
	}

	protected String showUninstallNotification(String packageName)
	{
		// The returned name becomes the argument of the pending status message.
		return PackageUtils.showOngoingNotification(packageName);
	}

	/**
	 * Request payload read from the serialized names below; the no-argument constructor leaves
	 * every field at its default until they are filled in.
	 */
	public static class Arguments implements Action3
	{
		@Expose @SerializedName("type")
		private String type;
		@Expose @SerializedName("packageName")
		private String packageName;
		@Expose @SerializedName("versionCode")
		private Integer versionCode;
		@Expose @SerializedName("versionName")
		private String versionName;
		@Expose @SerializedName("silent")
		private boolean silent;
		@Expose @SerializedName("executeAt")
		private long executeAt;
		@Expose @SerializedName("isLocalTime")
		private boolean isLocalTime;

		public Arguments()
		{
		}

		public Arguments(String type, String packageName, Integer versionCode, String versionName, boolean silent, long executeAt, boolean isLocalTime)
		{
			this.type = type;
			this.packageName = packageName;
			this.versionCode = versionCode;
			this.versionName = versionName;
			this.silent = silent;
			this.executeAt = executeAt;
			this.isLocalTime = isLocalTime;
		}

		static String peekPackageName(Arguments args)
		{
			return args.packageName;
		}

		public long getExecuteAt()
		{
			if (isLocalTime == true)
			{
				TimeZone timeZone = TimeZone.getDefault();
				// Subtracts the default zone's offset at that instant: with executeAt holding
				// 12:00 as if it were UTC and a zone two hours ahead, getOffset returns 7 200 000
				// and the result is 10:00 UTC, the real instant of local noon.
				return this.executeAt - timeZone.getOffset(this.executeAt);
			}
			else
			{
				return this.executeAt;
			}
		}

		public String getPackageName()
		{
			return packageName;
		}

		public String getType()
		{
			return type;
		}

		public Integer getVersionCode()
		{
			return versionCode;
		}

		public String getVersionName()
		{
			return versionName;
		}

		public boolean isSilent()
		{
			return silent;
		}
	}
}
