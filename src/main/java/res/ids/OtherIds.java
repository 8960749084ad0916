/*
 * Holds one style resource id in a public static, non-final int field.
 */
package res.ids;

public abstract class OtherIds {
    public static int styleId = 2131952768;
}
