/*
 * Permission step for drawing over other apps. If Settings.canDrawOverlays already holds when the
 * request is made, the step finishes at once. Otherwise the system overlay settings page for this
 * package is opened, and if no activity handles that page, a warning is logged and a toast is
 * shown.
 */
package app.enrollment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.packages.PermissionRequester;
import app.packages.Toaster;
import app.res.R;
import logging.Logger2;

public class OverlayPermissionScreen extends PermissionScreen {

	@Override
	protected PermissionRequester getPermission() {
		return new PermissionRequester(this, Manifest.permission.SYSTEM_ALERT_WINDOW);
	}

	@Override
	protected int getTitleRes() {
		return R.string.perm_drawing_over_apps_title;
	}

	@Override
	protected int getMessageRes() {
		return R.string.perm_drawing_over_apps_message;
	}

	@Override
	protected int getSettingsRes() {
		return R.string.perm_drawing_over_apps_button;
	}

	@Override
	protected void requestPermission() {
		// The base request runs first, even when the permission is already granted.
		super.requestPermission();
		if (Settings.canDrawOverlays(getContext())) {
			finishStep();
		} else {
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				Logger2.warn(ex, "Unable to access overlay permissions");
				Toaster.showLongFormatted(R.string.perm_exception_mdm_not_available, getString(R.string.app_name));
			}
		}
	}
}
