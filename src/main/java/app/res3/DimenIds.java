/*
 * Holds two dimension resource ids as mutable static int fields.
 */
package app.res3;

/**
 * Dimension resource ids
 */
public abstract class DimenIds {

    public static int paddingSmall = 2131165286;
    public static int paddingLarge = 2131165287;
}
