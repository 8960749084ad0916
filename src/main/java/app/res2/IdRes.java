/*
 * Holds forty-four int values as mutable static fields of an abstract class, read at run time and
 * not inlined.
 */
package app.res2;

public abstract class IdRes {
    /**
     * No field here is final, so none is a constant expression usable as a switch case label, and
     * reassigning one changes what every later reader sees.
     */
    public static int id1 = 2131296396;
    public static int id2 = 2131296407;
    public static int id3 = 2131296409;
    public static int id4 = 2131296429;
    public static int id5 = 2131296458;
    public static int id6 = 2131296459;
    public static int id7 = 2131296562;
    public static int id8 = 2131296597;
    public static int id9 = 2131296656;
    public static int id10 = 2131296657;
    public static int id11 = 2131296658;
    public static int id12 = 2131296661;
    public static int id13 = 2131296663;
    public static int id14 = 2131296664;
    public static int id15 = 2131296666;
    public static int id16 = 2131296673;
    public static int id17 = 2131296699;
    public static int id18 = 2131296701;
    public static int id19 = 2131296702;
    public static int id20 = 2131296703;
    public static int id21 = 2131296704;
    public static int id22 = 2131296706;
    public static int id23 = 2131296707;
    public static int id24 = 2131296708;
    public static int id25 = 2131296709;
    public static int id26 = 2131296710;
    public static int id27 = 2131296711;
    public static int id28 = 2131296714;
    public static int id29 = 2131296721;
    public static int id30 = 2131296723;
    public static int id31 = 2131296727;
    public static int id32 = 2131296861;
    public static int id33 = 2131296882;
    public static int id34 = 2131296883;
    public static int id35 = 2131296966;
    public static int id36 = 2131296967;
    public static int id37 = 2131296969;
    public static int id38 = 2131296970;
    public static int id39 = 2131296971;
    public static int id40 = 2131296972;
    public static int id41 = 2131296973;
    public static int id42 = 2131296974;
    public static int id43 = 2131296996;
    public static int id44 = 2131297007;
}
