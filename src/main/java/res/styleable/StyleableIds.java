/*
 * Groups styleable attribute id arrays with int positions into those arrays, plus named aliases of
 * generated R.styleable entries.
 */
package res.styleable;

public abstract class StyleableIds {
    /**
     * These are single-entry arrays; attrsC and attrsD hold the same id, so index 0 addresses it
     * in either.
     */
    public static int[] attrsC = new int[]{2130969464};

    public static int[] attrsD = new int[]{2130969464};

    /**
     * Positions 0 to 2 cover the three entries of attrsK.
     */
    public static int indexE = 0;
    public static int indexF = 1;
    public static int indexG = 2;

    /**
     * Positions 0 and 1 cover the two entries of attrsL.
     */
    public static int indexI = 0;
    public static int indexJ = 1;

    /**
     * Positions 0 to 9 span ten entries, the length of both attrsH and attrsK2.
     */
    public static int indexL = 0;
    public static int indexM = 1;
    public static int indexN = 2;
    public static int indexO = 3;
    public static int indexP = 4;
    public static int indexQ = 5;
    public static int indexR = 6;
    public static int indexS = 7;
    public static int indexT = 8;
    public static int indexU = 9;

    public static int[] attrsH = new int[]{2130969173, 2130969174, 2130969175, 2130969176, 2130969188, 2130969189, 2130969190, 2130969199, 2130969499, 2130969548};
    public static int[] attrsK = new int[]{2130968680, 2130968681, 2130968963};
    public static int[] attrsL = new int[]{2130969503, 2130969504};
    public static int[] attrsK2 = new int[]{2130968630, 2130968633, 2130968634, 2130968635, 2130968636, 2130968808, 2130968996, 2130969507, 2130969532, 2130969533};

    /**
     * Named ids read by the code. Each is the value that aapt generates, so the int fields are
     * compile-time constants.
     */
    public static final int[] InfiniteProgressBar = com.misalia.relution.R.styleable.InfiniteProgressBar;
    public static final int InfiniteProgressBar_barHeight = com.misalia.relution.R.styleable.InfiniteProgressBar_barHeight;
    public static final int InfiniteProgressBar_color = com.misalia.relution.R.styleable.InfiniteProgressBar_color;
    public static final int InfiniteProgressBar_gap = com.misalia.relution.R.styleable.InfiniteProgressBar_gap;
    /**
     * prefixTextAttrs, prefixTextColorIndex and prefixTextIndex are aliases under different names
     * for the PrefixTextInputEditText styleable and its two indexes.
     */
    public static final int[] prefixTextAttrs = com.misalia.relution.R.styleable.PrefixTextInputEditText;
    public static final int prefixTextColorIndex = com.misalia.relution.R.styleable.PrefixTextInputEditText_prefixTextColor;
    public static final int prefixTextIndex = com.misalia.relution.R.styleable.PrefixTextInputEditText_prefixText;
}
