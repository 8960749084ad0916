package res;

/**
 * Plural resource ids. Each value is the one that aapt generates, so the int fields are compile-
 * time constants.
 */
public abstract class Plurals
{
	public static final int passcode_history = com.misalia.relution.R.plurals.passcode_history;
}
