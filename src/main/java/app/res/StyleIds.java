package app.res;

/**
 * Style resource id.
 */
public abstract class StyleIds
{
	/**
	 * Public and not final, so any code can reassign it, and readers see the current value rather
	 * than a value inlined at compile time.
	 */
	public static int DefaultStyle = 2131952267;

	/**
	 * Named ids read by the code. Each is the value that aapt generates, so the int fields are
	 * compile-time constants.
	 */
	public static final int kiosk_folder_theme = com.misalia.relution.R.style.kiosk_folder_theme;
}
