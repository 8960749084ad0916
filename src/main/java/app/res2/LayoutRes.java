/*
 * Holds twenty int values as mutable static fields. Since none is final, readers see the current
 * value, and none can be a switch case label.
 */
package app.res2;

public abstract class LayoutRes {
    public static int layout1 = 2131492927;
    public static int layout2 = 2131492928;
    public static int layout3 = 2131492935;
    public static int layout4 = 2131492936;
    public static int layout5 = 2131492937;
    public static int layout6 = 2131492984;
    public static int layout7 = 2131492985;
    public static int layout8 = 2131492986;
    public static int layout9 = 2131492988;
    public static int layout10 = 2131492989;
    public static int layout11 = 2131492990;
    public static int layout12 = 2131492999;
    public static int layout13 = 2131493000;
    public static int layout14 = 2131493001;
    public static int layout15 = 2131493003;
    public static int layout16 = 2131493005;
    public static int layout17 = 2131493008;
    public static int layout18 = 2131493009;
    public static int layout19 = 2131493014;
    public static int layout20 = 2131493015;
}
