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
}
