/*
 * Holds twenty-eight int values as mutable static fields of an abstract class, which cannot be
 * instantiated directly.
 */
package app.res2;

public abstract class StringRes {
    /**
     * Non-final fields are read at run time, so a reassignment here is seen by all later readers,
     * and none can be used as a switch case label.
     */
    public static int string1 = 2131886207;
    public static int string2 = 2131886219;
    public static int string3 = 2131886220;
    public static int string4 = 2131886221;
    public static int string5 = 2131886222;
    public static int string6 = 2131886370;
    public static int string7 = 2131886381;
    public static int string8 = 2131886405;
    public static int string9 = 2131886456;
    public static int string10 = 2131886577;
    public static int string11 = 2131886586;
    public static int string12 = 2131886587;
    public static int string13 = 2131886588;
    public static int string14 = 2131886589;
    public static int string15 = 2131886590;
    public static int string16 = 2131886591;
    public static int string17 = 2131886602;
    public static int string18 = 2131886603;
    public static int string19 = 2131886608;
    public static int string20 = 2131886609;
    public static int string21 = 2131886617;
    public static int string22 = 2131886624;
    public static int string23 = 2131886625;
    public static int string24 = 2131886626;
    public static int string25 = 2131886627;
    public static int string26 = 2131886628;
    public static int string27 = 2131886667;
    public static int string28 = 2131887001;
}
