/*
 * Holds six int values as mutable static fields, which are read at run time and not inlined.
 */
package app.res2;

public abstract class ColorRes {
    public static int color1 = 2131099752;
    public static int color2 = 2131100378;
    public static int color3 = 2131100403;
    public static int color4 = 2131100430;
    public static int color5 = 2131100431;
    public static int color6 = 2131100434;
}
