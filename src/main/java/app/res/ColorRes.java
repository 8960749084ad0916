package app.res;

/**
 * Colour resource ids. Each value is the one that aapt generates, so the int fields are compile-
 * time constants.
 */
public abstract class ColorRes
{
	public static final int app_item_tint = com.misalia.relution.R.color.app_item_tint;
	public static final int badgeDefault = com.misalia.relution.R.color.badgeDefault;
	public static final int button_tint = com.misalia.relution.R.color.button_tint;
	public static final int COMPLIANT = com.misalia.relution.R.color.COMPLIANT;
	public static final int header_text = com.misalia.relution.R.color.header_text;
	public static final int last_contact_text = com.misalia.relution.R.color.last_contact_text;
	public static final int message_button_tint = com.misalia.relution.R.color.message_button_tint;
	public static final int notificationColor = com.misalia.relution.R.color.notificationColor;
	public static final int PENDING = com.misalia.relution.R.color.PENDING;
	public static final int prefix_invalid = com.misalia.relution.R.color.prefix_invalid;
	public static final int prefix_valid = com.misalia.relution.R.color.prefix_valid;
	public static final int status_available = com.misalia.relution.R.color.status_available;
	public static final int status_bar = com.misalia.relution.R.color.status_bar;
	public static final int status_bar_dark = com.misalia.relution.R.color.status_bar_dark;
	public static final int status_default = com.misalia.relution.R.color.status_default;
	public static final int status_unavailable = com.misalia.relution.R.color.status_unavailable;
	public static final int VIOLATED = com.misalia.relution.R.color.VIOLATED;
}
