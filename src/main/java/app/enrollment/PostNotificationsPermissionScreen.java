/*
 * Permission step for posting notifications, with its own title and message resources and a
 * generic settings button.
 */
package app.enrollment;

import android.Manifest;

import app.packages.PermissionRequester;
import app.res.R;

public class PostNotificationsPermissionScreen extends PermissionScreen {

	@Override
	protected PermissionRequester getPermission() {
		return new PermissionRequester(this, Manifest.permission.POST_NOTIFICATIONS);
	}

	@Override
	protected int getTitleRes() {
		return R.string.perm_posting_notifications_title;
	}

	@Override
	protected int getMessageRes() {
		return R.string.perm_posting_notifications_message;
	}

	@Override
	protected int getSettingsRes() {
		return R.string.perm_button_go_to_settings;
	}
}
