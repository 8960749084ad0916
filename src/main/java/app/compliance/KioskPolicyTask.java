/*
 * Applies or lifts a Knox kiosk configuration on a background task. execute loads the last applied
 * settings from JSON in shared preferences. It then either turns kiosk mode on and pushes each
 * restriction from the configuration service, or relaxes those restrictions and turns kiosk mode
 * off. The settings are written back in a finally block. Each helper skips its Knox call when the
 * API level is below what that call needs. Turning kiosk mode on or off blocks in
 * waitForKioskState until the device reports the new state or 30 seconds pass.
 */
package app.compliance;

import static app.mdm.policy.KnoxApiLevel.API_LEVEL;

import app.action3.KioskActivityHost;
import logging.Logger2;
import app.mdm.policy.HardwareKeys;
import app.packages.Toaster;
import app.res.ResourceIds;
import app.timing.Stopwatch;

import com.google.gson.Gson;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.policies.KioskConfigurationService;
import com.misalia.relution.model.policies.KioskConfigurationService.KioskSettings;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.BackgroundTask.TaskListener;
import com.misalia.threading.TaskResult;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

/**
 * The listener goes to the base task, and the three fields are fixed for the task's lifetime.
 */
public class KioskPolicyTask extends BackgroundTask
{
	private final KioskConfigurationService	configService;
	private final KioskActivityHost			kioskActivityHost;
	/**
	 * The caller's switch: kiosk settings are applied only when this and
	 * configService.isEnableKioskMode() are both true, otherwise kiosk mode is reset.
	 */
	private final boolean					enableKiosk;

	public KioskPolicyTask(KioskConfigurationService service, KioskActivityHost activityHost, boolean enableKiosk, TaskListener listener)
	{
		super(listener);

		configService = service;
		kioskActivityHost = activityHost;
		this.enableKiosk = enableKiosk;
	}

	private void applyAllowClearAllNotification(KioskMode kioskMode, boolean allowClearAllNotification)
	{
		// Clearing notifications is a one-shot action, so false does nothing rather than revoking
		// anything.
		if (API_LEVEL >= 11 && allowClearAllNotification)
		{
			kioskMode.clearAllNotifications();
		}
	}

	private void applyAllowTaskManager(KioskMode kioskMode, boolean allowTaskManager)
	{
		if (API_LEVEL < 5)
		{
			return;
		}

		kioskMode.allowTaskManager(allowTaskManager);
	}

	private void applyEnableEdgeScreen(KioskMode kioskMode, boolean enableEdgeScreen)
	{
		if (API_LEVEL < 17)
		{
			return;
		}

		kioskMode.allowEdgeScreen(31, enableEdgeScreen);
	}

	private void applyAllowMultiWindow(KioskMode kioskMode, boolean allowMultiWindow)
	{
		if (API_LEVEL < 6)
		{
			return;
		}

		kioskMode.allowMultiWindowMode(allowMultiWindow);
	}

	private void applyAllowWipeRecentTask(KioskMode kioskMode, boolean allowWipeRecentTask)
	{
		if (API_LEVEL >= 5)
		{
			if (allowWipeRecentTask)
			{
				kioskMode.wipeRecentTasks();
			}
		}
	}

	private void applySystemBarHidden(KioskMode kioskMode, boolean hideSystemBar)
	{
		if (API_LEVEL < 5)
		{
			return;
		}
		kioskMode.hideSystemBar(hideSystemBar);
	}

	private void enableKioskWithLauncher(KioskMode kioskMode, String launcherPackageName)
	{
		// A null or empty launcher enables kiosk mode without a package. Otherwise the activity
		// host is updated before kiosk mode is enabled with that launcher.
		if (TextUtils.isEmpty(launcherPackageName))
		{
			kioskMode.enableKioskMode();
		}
		else
		{
			kioskActivityHost.update();
			kioskMode.enableKioskMode(launcherPackageName);
		}
	}

	private void applyAllowAirCommand(KioskMode kioskMode, boolean allowAirCommandMode)
	{
		if (API_LEVEL < 13)
		{
			return;
		}
		kioskMode.allowAirCommandMode(allowAirCommandMode);
	}

	private void applyAllowAirView(KioskMode kioskMode, boolean allowAirViewMode)
	{
		if (API_LEVEL < 13)
		{
			return;
		}
		kioskMode.allowAirViewMode(allowAirViewMode);
	}

	private void applyStatusBarHidden(KioskMode kioskMode, boolean hideStatusBar)
	{
		if (API_LEVEL < 6)
		{
			return;
		}
		kioskMode.hideStatusBar(hideStatusBar);
	}

	private void applyNavBarHidden(KioskMode kioskMode, boolean showNavBar)
	{
		if (API_LEVEL < 6)
		{
			return;
		}
		// The flag is forwarded as the hide value, so the caller passes true to hide the
		// navigation bar despite the parameter's name.
		kioskMode.hideNavigationBar(showNavBar);
	}

	private void applySVoice(RestrictionPolicy restrictionPolicy, boolean allowSVoice)
	{
		// The restriction-policy helpers each return quietly on a null policy, so kiosk calls made
		// earlier are unaffected.
		if (restrictionPolicy == null)
		{
			return;
		}

		if (API_LEVEL >= 6)
		{
			restrictionPolicy.allowSVoice(allowSVoice);
		}
	}

	private void applyStatusBarExpansion(RestrictionPolicy restrictionPolicy, boolean allowStatusBarExpansion)
	{
		if (restrictionPolicy == null)
		{
			return;
		}

		if (API_LEVEL >= 5)
		{
			restrictionPolicy.allowStatusBarExpansion(allowStatusBarExpansion);
		}
	}

	private void applySmartClip(RestrictionPolicy restrictionPolicy, boolean allowSmartClip)
	{
		if (restrictionPolicy == null)
		{
			return;
		}
		if (API_LEVEL >= 13)
		{
			restrictionPolicy.allowSmartClipMode(allowSmartClip);
		}
	}

	private void applyAllowHomeKey(RestrictionPolicy restrictionPolicy, boolean allowHomeKey)
	{
		if (restrictionPolicy == null)
		{
			return;
		}
		if (API_LEVEL >= 2)
		{
			restrictionPolicy.setHomeKeyState(allowHomeKey);
		}
	}

	/**
	 * Every known hardware key ends up in exactly one of two calls: denied keys are blocked, and
	 * all remaining known keys are allowed. For example, denied names A and B with the task
	 * manager disallowed give denied [code(A), code(B), APP_SWITCH] and allowed = all known codes
	 * minus those.
	 */
	private void applyAllowHardwareKeys(KioskMode kioskMode, String[] deniedHardwareKeys, boolean allowTaskManager)
	{
		if (API_LEVEL < 5)
		{
			return;
		}

		// A SecurityException is logged and swallowed so the settings applied after this call
		// still run.
		try
		{
			List<Integer> deniedKeyCodes = toKeyCodeList(deniedHardwareKeys);
			List<Integer> allowedKeyCodes = toKeyCodeList(HardwareKeys.getHardwareKeyNames());
			// APP_SWITCH is added whenever the array is non-null, even if it is empty. A null
			// array, as passed by resetKioskMode, never adds it.
			if (deniedHardwareKeys != null && !allowTaskManager)
			{
				deniedKeyCodes.add(android.view.KeyEvent.KEYCODE_APP_SWITCH);
			}

			if (!deniedKeyCodes.isEmpty())
			{
				kioskMode.allowHardwareKeys(deniedKeyCodes, false);
				// removeAll matches Integer values by equals. A denied code that is not among the
				// known keys simply removes nothing.
				allowedKeyCodes.removeAll(deniedKeyCodes);
			}

			if (!allowedKeyCodes.isEmpty())
			{
				kioskMode.allowHardwareKeys(allowedKeyCodes, true);
			}
		}
		catch (SecurityException e)
		{
			Logger2.warning("Cannot modify hardware keys");
			Logger2.error(e);
		}
	}

	private List<Integer> toKeyCodeList(String[] deniedHardwareKeys)
	{
		// Returns a fresh mutable list even for null or empty input, because the caller may add
		// APP_SWITCH to it. Duplicate names give duplicate codes.
		if (deniedHardwareKeys == null || deniedHardwareKeys.length == 0)
		{
			return new ArrayList<Integer>(1);
		}

		List<Integer> keyCodes = new ArrayList<Integer>(deniedHardwareKeys.length);
		for (String hardwareKeyName : deniedHardwareKeys)
		{
			int keyCode = HardwareKeys.getKeyCode(hardwareKeyName);
			keyCodes.add(keyCode);
		}
		return keyCodes;
	}

	@SuppressWarnings("deprecation")
	private void applyKioskSettings(KioskConfigurationService service, KioskSettings kioskSettings)
	{
		final Context context = MdmApplication.getInstance();
		final EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
		// With no device manager or kiosk object, nothing is applied and the stored settings stay
		// unchanged.
		if (edm == null)
		{
			return;
		}

		final KioskMode kioskMode = edm.getKioskMode();
		final RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();
		if (kioskMode == null)
		{
			return;
		}

		// Kiosk mode is re-enabled when it is off or when the launcher differs from the one last
		// recorded. Objects.equals treats two nulls as equal. The new launcher is recorded before
		// waiting, so execute persists it even if the wait times out.
		if (!kioskMode.isKioskModeEnabled() || !Objects.equals(service.getLauncherApp(), kioskSettings.launcherApp))
		{
			enableKioskWithLauncher(kioskMode, service.getLauncherApp());
			kioskSettings.launcherApp = service.getLauncherApp();
			waitForKioskState(kioskMode, true);
			Toaster.showWarningFormatted(ResourceIds.kiosk_enabled);
		}

		// The service reports what is allowed, while these helpers take a hidden flag, hence the
		// negations.
		applySystemBarHidden(kioskMode, !service.isSystemBarAllowed());
		applyStatusBarHidden(kioskMode, !service.isStatusBarAllowed());
		applyNavBarHidden(kioskMode, !service.isNavBarAllowed());
		applyAllowTaskManager(kioskMode, service.isTaskManagerAllowed());
		applyAllowMultiWindow(kioskMode, service.isMultiWindowAllowed());
		applyAllowAirCommand(kioskMode, service.isAirCommandModeAllowed());
		applyAllowAirView(kioskMode, service.isAirViewModeAllowed());
		applyEnableEdgeScreen(kioskMode, service.isEdgeScreenAllowed());
		applyAllowHomeKey(restrictionPolicy, service.isHomeKeyAllowed());
		applySmartClip(restrictionPolicy, service.isSmartClipAllowed());
		applyStatusBarExpansion(restrictionPolicy, service.isStatusBarExpansionAllowed());
		applySVoice(restrictionPolicy, service.isAllowSVoice());
		// The task-manager flag is passed again so the APP_SWITCH key is blocked together with the
		// task manager.
		applyAllowHardwareKeys(kioskMode, service.getDeniedHardwareKeys(), service.isTaskManagerAllowed());
		applyAllowClearAllNotification(kioskMode, service.isClearAllNotification());
		applyAllowWipeRecentTask(kioskMode, service.isWipeRecentTasks());
	}

	/**
	 * Wait until kiosk mode is set to <code>targetState</code>.<br/>
	 * Method waits at most 30 seconds.
	 */
	@SneakyThrows
	private void waitForKioskState(KioskMode kioskMode, boolean targetState)
	{
		final Stopwatch sw = new Stopwatch();
		sw.start();
		while (true)
		{
			long curTime = sw.getElapsedMillis();
			// Polling sleeps 250 ms per round, so about 120 checks occur before elapsed time
			// exceeds 30000 ms. The checked TimeoutException escapes undeclared through
			// @SneakyThrows.
			if (curTime > 30000)
			{
				Context context = MdmApplication.getInstance();
				int changingStateHintId = targetState ? ResourceIds.kiosk_enabling : ResourceIds.kiosk_disabling;
				Toaster.showLongFormatted(ResourceIds.kiosk_state_timeout, context.getString(changingStateHintId), sw.getElapsedSeconds());
				log(5, "Kiosk mode enabled is still \"%s\" after %,d ms.", kioskMode.isKioskModeEnabled(), curTime);
				throw new TimeoutException("Timeout while waiting for kiosk mode to change its state.");
			}
			// Sleeping before the first check gives the device at least 250 ms to react to the
			// request.
			Thread.sleep(250);
			if (kioskMode.isKioskModeEnabled() == targetState)
			{
				break;
			}
		}

		// Extra settling time after the state change
		Thread.sleep(1500);
	}

	private void resetKioskMode()
	{
		final Context context = MdmApplication.getInstance();
		// Undoes applyKioskSettings: restrictions are relaxed and bars unhidden before kiosk mode
		// is disabled.
		final EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
		if (edm == null)
		{
			return;
		}

		final KioskMode kioskMode = edm.getKioskMode();
		final RestrictionPolicy restrictionPolicy = edm.getRestrictionPolicy();

		if (kioskMode == null)
		{
			return;
		}

		// A null denied list plus an allowed task manager re-enables all known hardware keys.
		applyAllowHardwareKeys(kioskMode, null, true);
		applySVoice(restrictionPolicy, true);
		applyStatusBarExpansion(restrictionPolicy, true);
		applySmartClip(restrictionPolicy, true);
		applyAllowHomeKey(restrictionPolicy, true);
		applyEnableEdgeScreen(kioskMode, true);
		applyAllowAirView(kioskMode, true);
		applyAllowAirCommand(kioskMode, true);
		applyAllowMultiWindow(kioskMode, true);
		applyAllowTaskManager(kioskMode, true);

		applyNavBarHidden(kioskMode, false);
		applyStatusBarHidden(kioskMode, false);
		applySystemBarHidden(kioskMode, false);

		if (kioskMode.isKioskModeEnabled())
		{
			kioskMode.disableKioskMode();
		}

		// The wait runs even if kiosk mode was already off. In that case it returns after one poll
		// plus the settling delay, and the disabled toast is still shown.
		waitForKioskState(kioskMode, false);

		kioskActivityHost.unlock();

		Toaster.showWarningFormatted(ResourceIds.kiosk_disabled);
	}

	@Override
	protected TaskResult execute()
	{
		// The default "{}" gives a KioskSettings with fields at Gson's defaults, so the first run
		// always compares against an unset launcher.
		final String jsonKioskSettings = MdmApplication.getPreferences().getString(
								"com.misalia.relution.model.policies.KioskPolicy.mKioskSettings",
								"{}");
		final Gson gson = MdmApplication.getInstance().getGson();
		final KioskSettings kioskSettings = gson.fromJson(	jsonKioskSettings,
															KioskSettings.class);
		try
		{
			if (enableKiosk && configService.isEnableKioskMode())
			{
				applyKioskSettings(configService, kioskSettings);
			}
			else
			{
				resetKioskMode();
			}
		}
		finally
		{
			// Runs even when applying or waiting throws, so a launcher recorded before a failure
			// is kept for the next comparison.
			final SharedPreferences.Editor edit = MdmApplication.getEditor();
			final String json = gson.toJson(kioskSettings);
			edit.putString("com.misalia.relution.model.policies.KioskPolicy.mKioskSettings", json);
			edit.commit();
		}

		// Reached only without an exception. A timeout propagates out of execute instead of
		// returning a failed result.
		return TaskResult.succeeded();
	}

}
