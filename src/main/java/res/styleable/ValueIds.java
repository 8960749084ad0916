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

    /**
     * Named ids read by the code. Each is the value that aapt generates, so the int fields are
     * compile-time constants.
     */
    public static final int days = com.misalia.relution.R.plurals.days;
    public static final int hours = com.misalia.relution.R.plurals.hours;
    public static final int milliseconds = com.misalia.relution.R.plurals.milliseconds;
    public static final int minutes = com.misalia.relution.R.plurals.minutes;
    public static final int months = com.misalia.relution.R.plurals.months;
    public static final int seconds = com.misalia.relution.R.plurals.seconds;
    public static final int years = com.misalia.relution.R.plurals.years;
}
