/*
 * Holds one layout resource identifier as a non-final static int.
 */
package app.resources2;

public abstract class LayoutIds {
    public static int mainLayout = 2130969525;
}
