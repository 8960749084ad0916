/*
 * Holds three spacing resource identifiers as non-final static int fields.
 */
package app.resources2;

public abstract class DimenIds {
    public static int spacingSmall = 2131165344;
    public static int spacingLarge = 2131165346;
    public static int spacingMedium = 2131165345;
}
