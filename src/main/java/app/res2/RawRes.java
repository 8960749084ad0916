/*
 * Holds a single int value in a mutable static field.
 */
package app.res2;

public abstract class RawRes {
    public static int raw1 = 2131755008;
}
