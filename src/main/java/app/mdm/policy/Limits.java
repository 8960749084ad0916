/*
 * Supplies a fixed default limit of 40 through a static getter.
 */
package app.mdm.policy;

public abstract class Limits {
    public static int getDefaultLimit() {
        return 40;
    }

}
