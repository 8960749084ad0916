package app.res3;

/**
 * Attribute resource ids
 */
public abstract class AttrIds {

    /**
     * These fields are not final, so any code can reassign them at runtime; callers should read
     * them rather than copy the numbers.
     */
    public static int colorAttr = 2130968622;
    public static int sizeAttr = 2130969211;
    public static int marginAttr = 2130969450;

    /**
     * Named ids read by the code. Each is the value that aapt generates, so the int fields are
     * compile-time constants.
     */
    public static final int statusBarColor = com.misalia.relution.R.attr.statusBarColor;
}
