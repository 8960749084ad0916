package res;

/**
 * Raw sound resource ids. Each value is the one that aapt generates, so the int fields are
 * compile-time constants.
 */
public abstract class SoundRes
{
	public static final int ALERT = com.misalia.relution.R.raw.alert;
}
