/*
 * Holds one layout resource id in a public static, non-final int field.
 */
package res.ids;

public abstract class LayoutIds {
    public static int layoutId = 2130968917;
}
