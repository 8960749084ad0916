package res;

/**
 * String resource ids of the withdraw action. Each value is the one that aapt generates, so the
 * int fields are compile-time constants.
 */
public abstract class Strings
{
	public static final int action_msg_device_info_send_all_apps_removed = com.misalia.relution.R.string.action_msg_device_info_send_all_apps_removed;
	public static final int action_notification_withdrawing_device = com.misalia.relution.R.string.action_notification_withdrawing_device;
	public static final int action_notification_withdrawing_device_msg = com.misalia.relution.R.string.action_notification_withdrawing_device_msg;
	public static final int action_notification_withdrawing_device_ticker = com.misalia.relution.R.string.action_notification_withdrawing_device_ticker;
	public static final int action_withdrawing_device_success = com.misalia.relution.R.string.action_withdrawing_device_success;
}
