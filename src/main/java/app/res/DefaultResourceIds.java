package app.res;

/**
 * Resource id constant.
 */
public abstract class DefaultResourceIds
{
	/**
	 * Public and not final, so any code can reassign it, and readers see the current value rather
	 * than a compiled-in copy.
	 */
	public static int DefaultValue = 2132082691;

	/**
	 * Named ids read by the code. Each is the value that aapt generates, so the int fields are
	 * compile-time constants.
	 */
	public static final int preferences = com.misalia.relution.R.xml.preferences;
}
