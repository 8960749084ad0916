/*
 * Groups int values in an abstract class with no instance members, so it is only read statically.
 * The numbered fields are plain static ints, while the named final fields at the end copy entries
 * from com.misalia.relution.R.attr.
 */
package app.res2;

public abstract class AttrRes {
    /**
     * attr1 through attr55 are neither final nor constant expressions. They are read at run time,
     * any class can reassign them, and none can serve as a switch case label or an annotation
     * argument.
     */
    public static int attr1 = 2130968631;
    public static int attr2 = 2130968643;
    public static int attr3 = 2130968668;
    public static int attr4 = 2130968708;
    public static int attr5 = 2130968762;
    public static int attr6 = 2130968792;
    public static int attr7 = 2130968796;
    public static int attr8 = 2130968827;
    public static int attr9 = 2130968833;
    public static int attr10 = 2130968834;
    public static int attr11 = 2130968836;
    public static int attr12 = 2130968852;
    public static int attr13 = 2130968861;
    public static int attr14 = 2130968868;
    public static int attr15 = 2130968875;
    public static int attr16 = 2130968877;
    public static int attr17 = 2130969000;
    public static int attr18 = 2130969002;
    public static int attr19 = 2130969003;
    public static int attr20 = 2130969004;
    public static int attr21 = 2130969169;
    public static int attr22 = 2130969170;
    public static int attr23 = 2130969299;
    public static int attr24 = 2130969330;
    public static int attr25 = 2130969331;
    public static int attr26 = 2130969344;
    public static int attr27 = 2130969352;
    public static int attr28 = 2130969366;
    public static int attr29 = 2130969402;
    public static int attr30 = 2130969406;
    public static int attr31 = 2130969408;
    public static int attr32 = 2130969410;
    public static int attr33 = 2130969411;
    public static int attr34 = 2130969412;
    public static int attr35 = 2130969417;
    public static int attr36 = 2130969418;
    public static int attr37 = 2130969420;
    public static int attr38 = 2130969423;
    public static int attr39 = 2130969424;
    public static int attr40 = 2130969451;
    public static int attr41 = 2130969516;
    public static int attr42 = 2130969590;
    public static int attr43 = 2130969613;
    public static int attr44 = 2130969614;
    public static int attr45 = 2130969616;
    public static int attr46 = 2130969617;
    public static int attr47 = 2130969618;
    public static int attr48 = 2130969619;
    public static int attr49 = 2130969671;
    public static int attr50 = 2130969685;
    public static int attr51 = 2130969703;
    public static int attr52 = 2130969716;
    public static int attr53 = 2130969733;
    public static int attr54 = 2130969744;
    public static int attr55 = 2130969791;

    /**
     * Named ids read by the code. Each is the value that aapt generates, so the int fields are
     * compile-time constants.
     */
    public static final int checkboxStyle = com.misalia.relution.R.attr.checkboxStyle;
    /**
     * Because these are constant expressions, the compiler copies each value into every class that
     * reads it, so those readers must be recompiled when the referenced R entry changes.
     */
    public static final int colorControlActivated = com.misalia.relution.R.attr.colorControlActivated;
    public static final int colorPrimary = com.misalia.relution.R.attr.colorPrimary;
    public static final int colorSurface = com.misalia.relution.R.attr.colorSurface;
    public static final int overlayAlpha = com.misalia.relution.R.attr.colorSurface;
    public static final int overlayColor = com.misalia.relution.R.attr.elevationOverlayAccentColor;
    public static final int overlayEnabled = com.misalia.relution.R.attr.elevationOverlayEnabled;
    public static final int surfaceBlend = com.misalia.relution.R.attr.elevationOverlayColor;
}
