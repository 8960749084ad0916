/*
 * Holds two int values as mutable static fields, which are not compile-time constants.
 */
package app.res2;

public abstract class AnimatorRes {
    public static int animator1 = 2131361794;
    public static int animator2 = 2131361843;
}
