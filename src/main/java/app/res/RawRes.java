package app.res;

/**
 * Raw resource ids: the default policy and the imprint page. Each value is the one that aapt
 * generates, so the int fields are compile-time constants.
 */
public abstract class RawRes
{
	public static final int DEFAULT_POLICY = com.misalia.relution.R.raw.default_policy;
	public static final int imprint = com.misalia.relution.R.raw.imprint;
}
