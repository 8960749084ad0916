/*
 * Holds view resource ids as static int fields, in two runs of mostly consecutive values: the slot
 * fields and the elem fields.
 */
package app.res3;

/**
 * View resource ids
 */
public abstract class ViewIds {

    /**
     * The fields are not final, so they are not compile-time constants, cannot appear as case
     * labels in a switch, and can be reassigned at run time.
     */
    public static int slotA = 2131296297;
    public static int slotB = 2131296298;
    public static int slotC = 2131296299;
    public static int slotD = 2131296300;
    public static int slotE = 2131296301;
    public static int slotF = 2131296302;
    public static int slotG = 2131296303;
    /**
     * The value jumps here instead of following slotG, and slotQ later skips one value after
     * slotP, so slot ids cannot be computed as an offset from slotA.
     */
    public static int slotH = 2131296933;
    public static int slotI = 2131296934;
    public static int slotJ = 2131296935;
    public static int slotK = 2131296936;
    public static int slotL = 2131296937;
    public static int slotM = 2131296938;
    public static int slotN = 2131296939;
    public static int slotO = 2131296940;
    public static int slotP = 2131296941;
    public static int slotQ = 2131296943;
    public static int slotR = 2131296944;
    public static int slotS = 2131296945;

    /**
     * The elem fields rise in steps of one from elemA to elemZ, ending just below slotA.
     */
    public static int elemA = 2131296271;
    public static int elemB = 2131296272;
    public static int elemC = 2131296273;
    public static int elemD = 2131296274;
    public static int elemE = 2131296275;
    public static int elemF = 2131296276;
    public static int elemG = 2131296277;
    public static int elemH = 2131296278;
    public static int elemI = 2131296279;
    public static int elemJ = 2131296280;
    public static int elemK = 2131296281;
    public static int elemL = 2131296282;
    public static int elemM = 2131296283;
    public static int elemN = 2131296284;
    public static int elemO = 2131296285;
    public static int elemP = 2131296286;
    public static int elemQ = 2131296287;
    public static int elemR = 2131296288;
    public static int elemS = 2131296289;
    public static int elemT = 2131296290;
    public static int elemU = 2131296291;
    public static int elemV = 2131296292;
    public static int elemW = 2131296293;
    public static int elemX = 2131296294;
    public static int elemY = 2131296295;
    public static int elemZ = 2131296296;
}
