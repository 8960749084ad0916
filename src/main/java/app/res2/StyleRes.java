/*
 * Holds twenty-seven numbered int values as mutable static fields, plus one named final field
 * copied from com.misalia.relution.R.style.
 */
package app.res2;

public abstract class StyleRes {
    /**
     * The numbered fields are not constants, so they are read at run time and cannot be switch
     * case labels.
     */
    public static int style1 = 2131951993;
    public static int style2 = 2131952042;
    public static int style3 = 2131952091;
    public static int style4 = 2131952101;
    public static int style5 = 2131952138;
    public static int style6 = 2131952395;
    public static int style7 = 2131952460;
    public static int style8 = 2131952462;
    public static int style9 = 2131952463;
    public static int style10 = 2131952468;
    public static int style11 = 2131952469;
    public static int style12 = 2131952470;
    public static int style13 = 2131952612;
    public static int style14 = 2131952654;
    public static int style15 = 2131952655;
    public static int style16 = 2131952663;
    public static int style17 = 2131952677;
    public static int style18 = 2131952682;
    public static int style19 = 2131952687;
    public static int style20 = 2131952688;
    public static int style21 = 2131952691;
    public static int style22 = 2131952694;
    public static int style23 = 2131952695;
    public static int style24 = 2131952696;
    public static int style25 = 2131952731;
    public static int style26 = 2131952755;
    public static int style27 = 2131952763;

    /**
     * Named ids read by the code. Each is the value that aapt generates, so the int fields are
     * compile-time constants.
     */
    public static final int widgetCheckBox = com.misalia.relution.R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
}
