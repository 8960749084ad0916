package app.res;

/**
 * String resource ids of the built-in kiosk entries. Each value is the one that aapt generates, so
 * the int fields are compile-time constants.
 */
public abstract class string
{
	public static final int entry_device_action = com.misalia.relution.R.string.entry_device_action;
	public static final int entry_device_config = com.misalia.relution.R.string.entry_device_config;
}
