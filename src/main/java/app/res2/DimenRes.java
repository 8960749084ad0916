/*
 * Holds sixty-three int values as mutable static fields of an abstract class that has no instance
 * members.
 */
package app.res2;

public abstract class DimenRes {
    /**
     * Being non-final, each value is looked up when it is read, so assigning a new value here
     * affects every later reader. For the same reason, none can be used where Java requires a
     * constant, such as a switch case label or an annotation argument.
     */
    public static int dimen1 = 2131165292;
    public static int dimen2 = 2131165307;
    public static int dimen3 = 2131165317;
    public static int dimen4 = 2131165332;
    public static int dimen5 = 2131165333;
    public static int dimen6 = 2131165336;
    public static int dimen7 = 2131165338;
    public static int dimen8 = 2131165339;
    public static int dimen9 = 2131165388;
    public static int dimen10 = 2131165389;
    public static int dimen11 = 2131165392;
    public static int dimen12 = 2131165393;
    public static int dimen13 = 2131165394;
    public static int dimen14 = 2131165397;
    public static int dimen15 = 2131165401;
    public static int dimen16 = 2131165403;
    public static int dimen17 = 2131165453;
    public static int dimen18 = 2131165455;
    public static int dimen19 = 2131165457;
    public static int dimen20 = 2131165458;
    public static int dimen21 = 2131165549;
    public static int dimen22 = 2131165767;
    public static int dimen23 = 2131165768;
    public static int dimen24 = 2131165769;
    public static int dimen25 = 2131165775;
    public static int dimen26 = 2131165783;
    public static int dimen27 = 2131165784;
    public static int dimen28 = 2131165785;
    public static int dimen29 = 2131165786;
    public static int dimen30 = 2131165787;
    public static int dimen31 = 2131165788;
    public static int dimen32 = 2131165789;
    public static int dimen33 = 2131165790;
    public static int dimen34 = 2131165791;
    public static int dimen35 = 2131165792;
    public static int dimen36 = 2131165796;
    public static int dimen37 = 2131165797;
    public static int dimen38 = 2131165803;
    public static int dimen39 = 2131165804;
    public static int dimen40 = 2131165806;
    public static int dimen41 = 2131165844;
    public static int dimen42 = 2131165845;
    public static int dimen43 = 2131165847;
    public static int dimen44 = 2131165851;
    public static int dimen45 = 2131165852;
    public static int dimen46 = 2131165853;
    public static int dimen47 = 2131165865;
    public static int dimen48 = 2131165866;
    public static int dimen49 = 2131165867;
    public static int dimen50 = 2131165868;
    public static int dimen51 = 2131165869;
    public static int dimen52 = 2131165891;
    public static int dimen53 = 2131165893;
    public static int dimen54 = 2131165922;
    public static int dimen55 = 2131165942;
    public static int dimen56 = 2131165947;
    public static int dimen57 = 2131165953;
    public static int dimen58 = 2131165956;
    public static int dimen59 = 2131165969;
    public static int dimen60 = 2131165982;
    public static int dimen61 = 2131165983;
    public static int dimen62 = 2131165984;
    public static int dimen63 = 2131165985;
}
