package app.res;

/**
 * Drawable resource ids. Each value is the one that aapt generates, so the int fields are compile-
 * time constants.
 */
public abstract class DrawableRes
{
	public static final int ac_inc_option_error = com.misalia.relution.R.drawable.ac_inc_option_error;
	public static final int ac_inc_option_off = com.misalia.relution.R.drawable.ac_inc_option_off;
	public static final int ac_inc_option_ok = com.misalia.relution.R.drawable.ac_inc_option_ok;
	public static final int ac_inc_option_running = com.misalia.relution.R.drawable.ac_inc_option_running;
	public static final int ac_inc_option_warning = com.misalia.relution.R.drawable.ac_inc_option_warning;
	public static final int ac_inc_warning = com.misalia.relution.R.drawable.ac_inc_warning;
	public static final int ac_status_pending = com.misalia.relution.R.drawable.ac_status_pending;
	public static final int app_icon_placeholder = com.misalia.relution.R.drawable.app_icon_placeholder;
	public static final int ic_action_done = com.misalia.relution.R.drawable.ic_action_done;
	public static final int ic_action_done_all = com.misalia.relution.R.drawable.ic_action_done_all;
	public static final int ic_action_help = com.misalia.relution.R.drawable.ic_action_help;
	public static final int ic_action_history_empty = com.misalia.relution.R.drawable.ic_action_history_empty;
	public static final int ic_action_warning = com.misalia.relution.R.drawable.ic_action_warning;
	public static final int ic_alert_outline_black_24dp = com.misalia.relution.R.drawable.ic_alert_outline_black_24dp;
	public static final int ic_app_placeholder = com.misalia.relution.R.drawable.ic_app_placeholder;
	public static final int ic_compliance_failed = com.misalia.relution.R.drawable.ic_compliance_failed;
	public static final int ic_compliance_ok = com.misalia.relution.R.drawable.ic_compliance_ok;
	public static final int ic_disabled = com.misalia.relution.R.drawable.ic_disabled;
	public static final int ic_empty_actions = com.misalia.relution.R.drawable.ic_empty_actions;
	public static final int ic_error = com.misalia.relution.R.drawable.ic_error;
	public static final int ic_info = com.misalia.relution.R.drawable.ic_info;
	public static final int ic_kiosk_placeholder = com.misalia.relution.R.drawable.ic_kiosk_placeholder;
	public static final int ic_not_interested = com.misalia.relution.R.drawable.ic_not_interested;
	public static final int ic_success = com.misalia.relution.R.drawable.ic_success;
	public static final int ic_sync_white_24dp = com.misalia.relution.R.drawable.ic_sync_white_24dp;
	public static final int ic_toast_long = com.misalia.relution.R.drawable.ic_toast_long;
	public static final int ic_toast_short = com.misalia.relution.R.drawable.ic_toast_short;
	public static final int ic_toast_warning = com.misalia.relution.R.drawable.ic_toast_warning;
	public static final int ICON_ACTION = com.misalia.relution.R.drawable.icon_action;
	public static final int ICON_CONFIG = com.misalia.relution.R.drawable.icon_config;
	public static final int ICON_DOWNLOAD = com.misalia.relution.R.drawable.icon_download;
	public static final int ICON_INSTALL = com.misalia.relution.R.drawable.icon_install;
	public static final int ICON_NO_FILE = com.misalia.relution.R.drawable.icon_no_file;
	public static final int imprint_placeholder = com.misalia.relution.R.drawable.imprint_placeholder;
	public static final int notification_background = com.misalia.relution.R.drawable.notification_background;
	public static final int notificationIcon = com.misalia.relution.R.drawable.ic_notification;
	public static final int o = com.misalia.relution.R.drawable.ic_migration_success;
	public static final int p = com.misalia.relution.R.drawable.ic_migration_failed;
	public static final int statusInactive = com.misalia.relution.R.drawable.status_inactive;
	public static final int statusOk = com.misalia.relution.R.drawable.status_ok;
	public static final int statusWarning = com.misalia.relution.R.drawable.status_warning;
	public static final int warning = com.misalia.relution.R.drawable.warning;
}
