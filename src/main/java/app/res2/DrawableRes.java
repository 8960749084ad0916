/*
 * Holds eleven int values as mutable static fields, which are read at run time and cannot serve as
 * switch case labels.
 */
package app.res2;

public abstract class DrawableRes {
    public static int drawable1 = 2131230931;
    public static int drawable2 = 2131231034;
    public static int drawable3 = 2131231049;
    public static int drawable4 = 2131231051;
    public static int drawable5 = 2131231059;
    public static int drawable6 = 2131231060;
    public static int drawable7 = 2131231061;
    public static int drawable8 = 2131231070;
    public static int drawable9 = 2131231071;
    public static int drawable10 = 2131231073;
    public static int drawable11 = 2131231095;
}
