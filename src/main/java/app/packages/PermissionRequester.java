/*
 * Runs Android runtime permission requests for one fixed set of permissions on behalf of an
 * Activity or Fragment, which must also implement PermissionCallback because the constructors cast
 * them to it. A PermissionHost adapter hides the differences between the Activity and Fragment
 * APIs. requestWithIntent stores a requested flag in default SharedPreferences, may show a
 * rationale dialog, and then asks the system. The host must forward its onRequestPermissionsResult
 * here; that method reports each permission to the callback and can offer a dialog leading to the
 * app settings page or to a caller-supplied intent.
 */
package app.packages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import app.res.ResourceIds;
import logging.Logger2;

import java.util.Arrays;

public class PermissionRequester
{
	private final Context context;
	private final PermissionHost host;
	private final PermissionCallback callback;
	/**
	 * Preference key made of the first permission plus the hash of the whole array. For example,
	 * {CAMERA} and {CAMERA, RECORD_AUDIO} share a prefix but normally get different keys.
	 */
	private final String prefKey;
	private final String[] permissions;
	private int requestCode;
	private int rationaleResId;
	private Intent resultIntent;
	/**
	 * Set when the rationale dialog is shown and never reset, so each requester shows that dialog
	 * at most once.
	 */
	private boolean rationaleShown;
	/**
	 * True when the last system request was made while no permission called for a rationale; the
	 * settings dialog is offered only in that case.
	 */
	private boolean settingsPrompted;

	public PermissionRequester(Activity activity, String firstPermission, String... rest)
	{
		this.host = new ActivityPermissionHost(activity);
		this.context = activity;
		// Throws ClassCastException unless the activity implements PermissionCallback.
		this.callback = (PermissionCallback)activity;
		permissions = new String[rest.length + 1];
		permissions[0] = firstPermission;
		if(rest.length > 0)
			System.arraycopy(rest, 0, permissions, 1, rest.length);
		prefKey = firstPermission + Arrays.hashCode(permissions);
	}

	public PermissionRequester(Fragment fragment, String firstPermission, String... rest)
	{
		this.host = new FragmentPermissionHost(fragment);
		// The context is read once here, so the fragment must already be attached; getContext
		// returns null otherwise.
		this.context = fragment.getContext();
		this.callback = (PermissionCallback)fragment;
		permissions = new String[rest.length + 1];
		permissions[0] = firstPermission;
		if(rest.length > 0)
			System.arraycopy(rest, 0, permissions, 1, rest.length);
		prefKey = firstPermission + Arrays.hashCode(permissions);
	}

	/**
	 * True once requestWithIntent has run for this permission set; nothing in this class sets the
	 * flag back to false.
	 */
	private boolean hasBeenDenied()
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(prefKey, false);
	}

	// Requested before, not granted and no rationale offered anymore: only the app settings can grant it.
	private boolean shouldShowRationale(Context context, String permission)
	{
		if(hasPermission(context, permission))
			return false;
		if(!hasBeenDenied())
			return false;
		return !host.shouldShowRationale(permission);
	}

	public static boolean hasPermission(Context context, String permission)
	{
		return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	private void requestPermissions()
	{
		host.requestPermissions(permissions, requestCode);
	}

	private void setDeniedFlag(boolean denied)
	{
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(prefKey, denied);
		editor.apply();
	}

	private boolean shouldShowAnyRationale()
	{
		// Asks the host about every permission, whatever its grant state or stored flag.
		for(String permission : permissions){
			if(host.shouldShowRationale(permission))
				return true;
		}
		return false;
	}

	private void startResultIntent()
	{
		context.startActivity(resultIntent);
	}

	/**
	 * The OK button's listener issues the actual system request.
	 */
	private void showRationale(int messageId)
	{
		final RationaleClickListener clickListener = new RationaleClickListener();
		rationaleShown = true;
		new androidx.appcompat.app.AlertDialog.Builder(context)
				.setMessage(messageId).setPositiveButton(android.R.string.ok, clickListener).show();
	}

	private void openAppSettings()
	{
		try
		{
			// Opens this app's page in system settings and starts it for result with the same
			// request code, so the host receives the return under that code.
			final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			final Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
			host.startActivityForResult(intent, requestCode);
		}
		catch(ActivityNotFoundException e)
		{
			Logger2.logExceptionWithMessage(e, "Unable to start app details activity");
			final String settingsName = context.getString(ResourceIds.appSettingsName);
			// When no settings activity exists, the error is logged and the user is told by a
			// toast instead of the app crashing.
			Toaster.showLongFormatted(ResourceIds.unableToOpenFormat, settingsName);
		}
	}

	private void showSettingsDialog(int customStringId)
	{
		final SettingsClickListener clickListener = new SettingsClickListener();
		String message = context.getString(customStringId);
		// The caller's message is inserted into a shared settings wording.
		message = context.getString(ResourceIds.permissionSettingsMessage, message);
		final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
				.setMessage(message).setNegativeButton(android.R.string.cancel, clickListener)
				.setPositiveButton(ResourceIds.openSettingsButton, clickListener);
		// The neutral button appears only when requestWithIntent received an intent; tapping it
		// starts that intent.
		if(resultIntent != null)
			builder.setNeutralButton(ResourceIds.permissionDialogNeutralButton, clickListener);
		builder.show();
	}

	/**
	 * True when something is missing but no permission is blocked by the system, meaning a normal
	 * request can still help.
	 */
	public boolean needsRequest()
	{
		return !allGranted() && !anyNeedsRationale();
	}

	public boolean anyNeedsRationale()
	{
		for(String permission : permissions){
			if(shouldShowRationale(context, permission))
				return true;
		}
		return false;
	}

	public boolean allGranted()
	{
		for(String permission : permissions)
		{
			if(!hasPermission(context, permission))
				return false;
		}
		return true;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Ignores other request codes, so the host can forward every result here.
		if(requestCode != this.requestCode)
			return;
		boolean needsSettings = false;
		for(int i = 0; i < permissions.length; i++)
		{
			final String permission = permissions[i];
			// A grantResults array shorter than permissions, as with an interrupted request, makes
			// the missing entries count as denied.
			if(grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED){
				callback.onPermissionGranted(permission);
				continue;
			}
			// For a denied permission, true means the system will no longer prompt, so only the
			// settings page can grant it.
			boolean resultNeedsSettings = shouldShowRationale(context, permission);
			callback.onPermissionResult(permission, resultNeedsSettings);
			needsSettings |= resultNeedsSettings;
		}
		// The settings dialog needs a message id, at least one blocked permission, and a request
		// that was made with no rationale pending.
		if(rationaleResId == 0 || !needsSettings || !settingsPrompted)
			return;
		showSettingsDialog(rationaleResId);
	}

	public void request(int requestCode)
	{
		requestWithIntent(requestCode, 0, null);
	}

	public void requestWithCode(int requestCode, int dialogMessageResId)
	{
		requestWithIntent(requestCode, dialogMessageResId, null);
	}

	public void requestWithIntent(int requestCode, int dialogMessageResId, Intent intent)
	{
		this.requestCode = requestCode;
		rationaleResId = dialogMessageResId;
		resultIntent = intent;
		// Marks the set as requested before asking, so a later denial without a rationale reads as
		// blocked.
		setDeniedFlag(true);
		// On the first call with a message, when some permission calls for a rationale, the dialog
		// is shown and its OK button makes the request; later calls go straight to the system.
		if(dialogMessageResId != 0 && !rationaleShown && shouldShowAnyRationale())
		{
			showRationale(dialogMessageResId);
		}
		else
		{
			// Evaluated before the request, while the rationale state still reflects the previous
			// answer.
			settingsPrompted = !shouldShowAnyRationale();
			requestPermissions();
		}
	}

	private interface PermissionHost
	{
		boolean shouldShowRationale(String permission);

		void requestPermissions(String[] permissions, int requestCode);

		void startActivityForResult(Intent intent, int requestCode);
	}

	private static class FragmentPermissionHost implements PermissionHost
	{
		private final Fragment fragment;

		FragmentPermissionHost(Fragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public boolean shouldShowRationale(String permission)
		{
			return fragment.shouldShowRequestPermissionRationale(permission);
		}

		@Override
		public void requestPermissions(String[] permissions, int requestCode)
		{
			fragment.requestPermissions(permissions, requestCode);
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode)
		{
			fragment.startActivityForResult(intent, requestCode);
		}
	}

	private static class ActivityPermissionHost implements PermissionHost
	{
		private final Activity activity;

		ActivityPermissionHost(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean shouldShowRationale(String permission)
		{
			return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
		}

		@Override
		public void requestPermissions(String[] permissions, int requestCode)
		{
			androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}

		@Override
		public void startActivityForResult(Intent intent, int requestCode)
		{
			activity.startActivityForResult(intent, requestCode);
		}

	}

	public interface PermissionCallback
	{
		void onPermissionResult(String permission, boolean needsSettings);
		void onPermissionGranted(String permission);
	}

	private class RationaleClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			requestPermissions();
		}
	}

	private class SettingsClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The negative button falls through with no action; positive opens app settings, and
			// neutral starts the result intent.
			switch(which)
			{
				case DialogInterface.BUTTON_NEUTRAL:
					startResultIntent();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					openAppSettings();
			}
		}
	}
}
