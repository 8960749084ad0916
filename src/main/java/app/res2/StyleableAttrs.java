/*
 * Holds four int values as mutable static fields.
 */
package app.res2;

public abstract class StyleableAttrs {
    public static int styleable1 = 2130771997;
    public static int styleable2 = 2130771998;
    public static int styleable3 = 2130771999;
    public static int styleable4 = 2130772000;
}
