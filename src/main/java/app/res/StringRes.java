package app.res;

/**
 * Animation resource ids of the two hint animations of the app lists. Each value is the one that
 * aapt generates, so the int fields are compile-time constants.
 */
public abstract class StringRes
{
	public static final int firstHint = com.misalia.relution.R.anim.first_hint;
	public static final int secondHint = com.misalia.relution.R.anim.second_hint;
}
