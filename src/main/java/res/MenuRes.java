package res;

/**
 * Menu resource ids. Each value is the one that aapt generates, so the int fields are compile-time
 * constants.
 */
public abstract class MenuRes
{
	public static final int dashboard = com.misalia.relution.R.menu.dashboard;
}
