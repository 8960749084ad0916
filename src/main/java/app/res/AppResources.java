package app.res;

/**
 * Icons used for notifications and dialogs. Each value is the one that aapt generates, so the int
 * fields are compile-time constants.
 */
public abstract class AppResources
{
	public static final int appName = com.misalia.relution.R.drawable.ic_app;
	public static final int dialog_icon = com.misalia.relution.R.drawable.ic_dialog;
	public static final int notificationIcon = com.misalia.relution.R.drawable.ic_notification;
}
