package res.styleable;

/**
 * Consecutive resource ids. Values must match the generated resources.
 */
public abstract class ValueIds {
    public static int valueIdA = 2131755010;
    public static int valueIdB = 2131755011;
    public static int valueIdC = 2131755012;
    public static int valueIdD = 2131755013;
    public static int valueIdE = 2131755014;
    public static int valueIdF = 2131755015;
    public static int valueIdG = 2131755016;
}
